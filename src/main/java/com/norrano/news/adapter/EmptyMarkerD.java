package com.norrano.news.adapter;

/**
 * @info 空标记
 */
class EmptyMarkerD {
	
}
