/*
 * Background thread that fetches terminal names through DispatchApi, starting at page 1 and
 * handing it MainService.serviceHandler; any exception is logged and ends the thread.
 */
package com.dallevio.richtalk.agimis.service;

import com.dallevio.richtalk.agimis.net.DispatchApi;

class TerminalNameThread extends Thread{

	final MainService service;

	 TerminalNameThread(MainService service) {
	  this.service = service;
	 }

	 public void run()
	 {
	  super.run();
	  try {
	   DispatchApi.fetchTerminalPages(this.service, MainService.serviceHandler, 1);
	  } catch (Exception ex) {
	   this.service.logger.error("获取终端号名称列表", ex);
	   return;
	  }
	 }

}
