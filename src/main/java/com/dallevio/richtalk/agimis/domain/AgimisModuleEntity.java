/*
 * Holds one module entry from the platform's module list, filled from one JSON object per module
 * by the config and authorization parsers.
 */
package com.dallevio.richtalk.agimis.domain;

/** 注册平台后的某个模块数据 */
public class AgimisModuleEntity extends BaseEntity {
    public String id;
    /** module英文名 */
    public String enname;
    /** module中文名 */
    public String cnname;
    /** module类型 */
    public Integer moduletype;
    /** 是否需要定位 */
    public boolean isNeedLoc = false;
    public Integer sequence;
    public Integer order;
}
