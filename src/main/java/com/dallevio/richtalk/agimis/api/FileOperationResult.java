/*
 * Outcomes of FileUtil.createDirectory: created, already present, or failed.
 */
package com.dallevio.richtalk.agimis.api;

public enum FileOperationResult {
 SUCCESS,EXITS,ERROR
}
