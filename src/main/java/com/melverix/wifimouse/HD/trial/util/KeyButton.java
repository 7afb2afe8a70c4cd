/*
 * Key rectangle with its key string, for hit-testing touches; until setBounds runs, the bounds are
 * all zero.
 */
package com.melverix.wifimouse.HD.trial.util;

public class KeyButton  {
	
	private int width;
	private int height;
	private int posx;
	private int posy;
	private String value;
	
	
	public void setBounds(int x,int y,int iWidth,int iHeight)
	{
		posx = x;
		posy = y;
		
		width = iWidth;
		height = iHeight;
	}
	public String getKey()
	{
		return value;
	}
	public void setKey(String sValue)
	{
		value = sValue;
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}
	public int getposx()
	{
		return posx;
	}
	public int getposy()
	{
		return posy;
	}
	
	
	public boolean contains(int x, int y)
	{
	
		// Edges are inclusive: posx 0 with width 10 matches x 0 to 10, so neighbouring keys
		// sharing an edge both match.
		if(x>=posx && x<=posx+width && y>=posy && y<=posy+height)
		{
			return true;
		}
		
		return false;
	}
}
