/*
 * Tracks paging state: currentPage starts at 1 and pageSize is fixed at construction, while
 * hasNextPage stays false until setTotalPages gives a count above the current page.
 */
package com.dallevio.richtalk.agimis.api;

/**
 * 分页：当前页、每页条数与总页数
 */
public class Pager {
	private int currentPage = 1;
	private int pageSize;
	private int totalPages;

	public Pager(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public boolean hasNextPage() {
		return currentPage < totalPages;
	}
}
