package com.dallevio.richtalk.agimis.domain;

/**
 * Holder with public fields and no accessors; times are kept as strings.
 */
public class RecordVideoLogEntity {
	 public String sender;//发送给谁
	 public String startTime;//开始时间
	
	 public String endTime;//结束时间
	
	 public String filePath;//文件路劲

	 public String groupbelong;//群
	
	 public String receiver;//谁接的
	
	 public String orgId;//机构编号.
	
}
