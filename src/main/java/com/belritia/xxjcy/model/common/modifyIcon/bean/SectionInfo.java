package com.belritia.xxjcy.model.common.modifyIcon.bean;

/**
 * One tile of the main screen as the server describes it: sectionId picks the tile (1 main image,
 * 2 main title, 3 check detail ... 13 user manage), sectionIcon is its image URL, sectionTitle its
 * text, and the page it opens is linkInfo.appUrl (or remarks for the knowledge tile).
 */
public class SectionInfo {
	private int sectionId;
	private String sectionIcon;
	private String sectionTitle;
	private String remarks;
	private LinkInfo linkInfo;

	public int getSectionId() {
		return sectionId;
	}

	public String getSectionIcon() {
		return sectionIcon;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public String getRemarks() {
		return remarks;
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	/**
	 * The link of a tile; appUrl is the address the app opens.
	 */
	public static class LinkInfo {
		private String appUrl;

		public String getAppUrl() {
			return appUrl;
		}
	}
}
