/*
 * Immutable entry: all fields are final and set once in the constructor.
 */
package com.norrano.news.bean;

/**
 * 城市列表中的一项：编号、名称和排序用的首字母
 */
public class CityEntity {
	public final int id;
	public final String name;
	public final char letter;

	public CityEntity(int id, String name, char letter) {
		this.id = id;
		this.name = name;
		this.letter = letter;
	}
}
