/*
 * Holds one signature entry as shown in a list, with publisher, picture URL, review status, and
 * like and comment data. Each of its twenty-three fields is a String with plain get and set
 * methods. Numbers such as counts and price therefore arrive as text and must be parsed before
 * arithmetic, and every field is null until set.
 */
package com.yl.axdh.bean;

public class SignatureShowBean {
	/**
	 * A count is text, so raising it after a like means parsing, adding and storing back: for
	 * example "5" becomes Integer.parseInt("5") + 1 and is stored as "6". Parsing throws on null
	 * or non-numeric text.
	 */
	private String commentsCount;// 评论数量
	private String likedCount;// 点赞数量
	private String likedUserId;

	private String name;// 发布者
	private String orderType;
	private String piclegal; // 图片违法
	private String price;// 价格
	private String recTime;// 时间
	/**
	 * Compare as text, for example "1".equals(getSignlegal()); values other than the two listed
	 * get no special handling here.
	 */
	private String signlegal; // 签名违法状态0:待审核,1:已审核-合法

	private String status;
	private String url;// 图片地址
	private String userId;
	private String createphone;//发布者手机号
	// 神签
	private String hotpoint;
	private String houseCount;
	/**
	 * id and signId are separate fields; neither is derived from the other here, so both must be
	 * set when both are used.
	 */
	private String id;

	/**
	 * isCommented and isLiked are text flags, not booleans, so null means not yet set rather than
	 * false.
	 */
	private String isCommented; // 是否评论
	private String isLiked; // 是否点赞
	private String isuseing;
	private String recommand;

	private String signId;// 签名ID
	private String signType;// 签名类型
	private String signcontent;// 签名内容

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(String likedCount) {
		this.likedCount = likedCount;
	}

	public String getLikedUserId() {
		return likedUserId;
	}

	public void setLikedUserId(String likedUserId) {
		this.likedUserId = likedUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPiclegal() {
		return piclegal;
	}

	public void setPiclegal(String piclegal) {
		this.piclegal = piclegal;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRecTime() {
		return recTime;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}

	public String getSignlegal() {
		return signlegal;
	}

	public void setSignlegal(String signlegal) {
		this.signlegal = signlegal;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getCreatephone() {
		return createphone;
	}

	public void setCreatephone(String createphone) {
		this.createphone = createphone;
	}

	public String getHotpoint() {
		return hotpoint;
	}

	public void setHotpoint(String hotpoint) {
		this.hotpoint = hotpoint;
	}

	public String getHouseCount() {
		return houseCount;
	}

	public void setHouseCount(String houseCount) {
		this.houseCount = houseCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsCommented() {
		return isCommented;
	}

	public void setIsCommented(String isCommented) {
		this.isCommented = isCommented;
	}

	public String getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(String isLiked) {
		this.isLiked = isLiked;
	}

	public String getIsuseing() {
		return isuseing;
	}

	public void setIsuseing(String isuseing) {
		this.isuseing = isuseing;
	}

	public String getRecommand() {
		return recommand;
	}

	public void setRecommand(String recommand) {
		this.recommand = recommand;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSigncontent() {
		return signcontent;
	}

	public void setSigncontent(String signcontent) {
		this.signcontent = signcontent;
	}
}
