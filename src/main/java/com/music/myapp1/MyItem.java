/*
 * One song row held in memory, matching the music table's columns: title, checked flag, art path,
 * audio path, singer, duration text and id.
 */
package com.music.myapp1;

class MyItem {
	String name;
	String aPath;
	String mpPath;
	String singer;
	String duration;
	int isChecked;
	int id;

	public MyItem(String aName, int checked, String aPath, String mpPath,
			String singer, String duration, int id) {
		name = aName;
		isChecked = checked;
		this.aPath = aPath;
		this.mpPath = mpPath;
		this.singer = singer;
		this.duration = duration;
		this.id = id;
	}
	
	public void setId(int id){
		this.id = id;
	}
}
