package com.caltabex.maker.logic;

import java.util.List;

/**
 * One pack of mustaches. Its art lies in the asset folder path; staches stay null until the
 * pack's own list is loaded, while count is how many the pack has.
 */
public class MustachePack {

	private String name;
	private String path;
	private String IAP_id;
	private String banners;
	private int count;
	private boolean visible;
	private boolean bought;
	private List<Stache> staches = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIAP_id() {
		return IAP_id;
	}

	public void setIAP_id(String IAP_id) {
		this.IAP_id = IAP_id;
	}

	public String getBanners() {
		return banners;
	}

	public void setBanners(String banners) {
		this.banners = banners;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}

	public List<Stache> getStaches() {
		return staches;
	}

	public void setStaches(List<Stache> staches) {
		this.staches = staches;
	}
}
