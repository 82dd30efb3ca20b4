/*
 * Wraps a TexturePaint so it can be used as a key in hashed collections. Two wrappers are equal
 * when both the anchor rectangles and the images compare equal through ComparatorUtils, and two
 * wrapped nulls are also equal.
 */
package com.fr.report.io.pdf;

import com.fr.base.core.ComparatorUtils;

import java.awt.TexturePaint;

/**
 * 按锚点矩形和图像比较纹理填充是否一样
 */
public class TexturePaintEquals {
	private TexturePaint texturePaint;
	
	public TexturePaintEquals(TexturePaint texturePaint) {
		this.texturePaint = texturePaint;
	}
	
	public TexturePaint getTexturePaint() {
		return this.texturePaint;
	}

	public void setTexturePaint(TexturePaint texturePaint) {
		this.texturePaint = texturePaint;
	}
	
	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof TexturePaintEquals)){
			return false;
		}
		return texturePaintEquals(this.texturePaint, ((TexturePaintEquals)obj).getTexturePaint());
	}
	
	@Override
	public int hashCode(){
		// The hash uses only the anchor rectangle, so wrappers that equals accepts always share a
		// hash. A null paint hashes to 0, which matches equals treating two nulls as equal.
		if(this.texturePaint == null){
			return 0;
		}
		return this.texturePaint.getAnchorRect().hashCode();
	}
	
	private boolean texturePaintEquals(TexturePaint tp1, TexturePaint tp2){
		if(tp1 == null || tp2 == null){
			return tp1 == null && tp2 == null;
		}
		return ComparatorUtils.equals(tp1.getAnchorRect(), tp2.getAnchorRect()) && ComparatorUtils.equals(tp1.getImage(), tp2.getImage());
	}
}
