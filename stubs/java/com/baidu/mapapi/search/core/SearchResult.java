// Stand-in for the Baidu map SDK's SearchResult: the base of search answers, with their error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
