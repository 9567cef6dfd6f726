/*
 * Base for the entities in this package, holding the reply code and message their parsers set.
 */
package com.dallevio.richtalk.agimis.domain;

import java.io.Serializable;

/**
 * 基础实体类,其他实体类的父类
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer code;

    public String message;
}
