/*
 * Maps symbolic endpoint keys to full server addresses for the client's HTTP calls, and names the
 * web pages it shows. Every key constant is a path relative to one base address, which is read
 * once from the frq.server system property when the class loads. getUrl turns a key back into the
 * base plus that path, and the page constants are built from the same base up front. isOwnPage
 * uses the base and the asset prefix to tell the app's own pages from outside ones. All state is
 * static and final, so nothing here changes after initialization.
 */
package com.dalbetro.cloud.frqserver.http;

/**
 * Holds only static constants and static methods with no instance state, so callers reach
 * everything through the class name.
 */
public class UrlParser {
  /**
   * The property is read once, during class initialization, so a later System.setProperty call
   * does not move any URL here. Relative keys are appended with no separator, so the value must
   * end with '/' as the default does. For example, a base ending in "/frq-app/" plus
   * "companyMallOrder/createOrder" gives a path ending in "/frq-app/companyMallOrder/createOrder".
   */
  public static final String BASE_URL_ONLINE = System.getProperty("frq.server", "http://203.0.113.10:8080/frq-app/");
	public static final String BASE_URL_ONLINE_FOR_HTML_NAV = "file:///android_asset/apps/frqappzj/www/";
	/**
	 * Refers to the same string as BASE_URL_ONLINE, so API endpoints and hosted HTML pages always
	 * share one server, and overriding frq.server moves both.
	 */
	public static final String BASE_URL_ONLINE_FOR_HTML = BASE_URL_ONLINE;

	/** Whether the page at this address is one of the app's own: on its server, or in its assets. */
	public static boolean isOwnPage(String url) {
		// A null address gives false instead of throwing. startsWith is a literal, case-sensitive
		// prefix test, so Key_ydCompanyhelphtml returns true, while the same page reached over
		// another scheme or port returns false because the prefix text differs.
		return url != null && (url.startsWith(BASE_URL_ONLINE_FOR_HTML) || url.startsWith("file:///android_asset/"));
	}
	
	
	/**
	 * Each key constant is both the token callers pass to getUrl and the path tail appended to the
	 * base. Editing its text therefore changes the requested path as well. Keys have no leading
	 * slash because the base already ends with one.
	 */
	public static final String Key_login = "rqapi_2/userlogin_2";

	/**
	 * Personal-centre endpoints. Like every relative key here, each has its own branch in getUrl.
	 */
	public static final String Key_updatePassword = "companyMyCenter/updatePassword";
	public static final String Key_updatePersonInfo = "companyMyCenter/updatePersonInfo";

	public static final String Key_companyUserLogin = "companyUser/companyUserLogin";

	public static final String Key_getCompanyCredentials = "companyMyCenter/getCompanyCredentials";
	public static final String Key_updateCompanyCredentials = "companyMyCenter/updateCompanyCredentials";

	public static final String Key_getBootPage = "companyMyCenter/getBootPage";
	public static final String Key_getHeadCompanyInfo = "companyMyCenter/getHeadCompanyInfo";
	public static final String Key_getCompanyPersonInfo = "companyMyCenter/getCompanyPersonInfo";
	public static final String Key_uploadHeadPhoto = "companyMyCenter/uploadHeadPhoto";

	/**
	 * This path starts with "api2/" rather than a controller name, but it is still appended to the
	 * same base, so it resolves under the same application path as every other key.
	 */
	public static final String Key_getArticleList = "api2/index/getArticleList";
	
	public static final String Key_getSupplylist = "api2/supply/getSupplylist";

	public static final String Key_isCollect = "companyMyCenter/isCollect";
	public static final String Key_CollectionList = "companyMyCenter/getCollectInfo";
	public static final String Key_insertCollectInfo = "companyMyCenter/insertCollectInfo";
	public static final String Key_deleteCollectInfo = "companyMyCenter/deleteCollectInfo";
	
	/**
	 * Question-flow endpoints. Each resolves only through its matching branch in getUrl.
	 */
	public static final String Key_getQuestionType = "quickQuestion/getQuestionType";
	public static final String Key_getQuestionStatusAndExpertInfo = "quickQuestion/getQuestionStatusAndExpertInfo";
	public static final String Key_quickQuestionendQuestion = "quickQuestion/endQuestion";
	public static final String Key_giveMark = "quickQuestion/giveMark";
	public static final String Key_insertQuestion = "quickQuestion/insertQuestion";
	public static final String Key_checkSensitiveWord = "quickQuestion/checkSensitiveWord";

	public static final String Key_checkVersion = "expertMyCenter/checkVersion";

	public static final String Key_createPictrueFromBase = "companyMyCenter/createPictrueFromBase";

	public static final String Key_getServiceInfo = "companyMyCenter/getServiceInfo";

	/**
	 * The two payment-order endpoints. Both are resolved through getUrl like any other key, so
	 * they go to the same server as the rest of the API.
	 */
	public static final String Key_unifiedOrder = "wxPay/unifiedOrder";
	public static final String Key_AliPayOrder = "aliPay/aliPayOrder";

	public static final String Key_listPayArea = "companyUser/listPayArea";

	public static final String Key_companyPushBind = "companyUser/companyPushBind";

	/**
	 * The page constants are already absolute, concatenated from the base at class initialization.
	 * getUrl has no branch for them and returns null if given one, so callers use these values
	 * directly.
	 */
	public static final String Key_ydCompanytopRecommendedhtml = BASE_URL_ONLINE_FOR_HTML+"ydCompany/topRecommended.html";
	public static final String Key_ydCompanyfeedback = BASE_URL_ONLINE_FOR_HTML+"ydCompany/feedback.html";
	public static final String Key_ydCompanyaboutYDhtml = BASE_URL_ONLINE_FOR_HTML+"ydCompany/aboutYD.html";
	public static final String Key_ydCompanyhelphtml = BASE_URL_ONLINE_FOR_HTML+"ydCompany/help.html";
	public static final String Key_ydCompanyindexhtml = BASE_URL_ONLINE_FOR_HTML+"ydCompany/index.html";
	public static final String Key_ydCompany = BASE_URL_ONLINE_FOR_HTML+"ydCompany/zcxy.html";
	public static final String Key_paymentDetails = BASE_URL_ONLINE_FOR_HTML+"ydCompany/paymentDetails.html";
	public static final String Key_exchangeIntegral = BASE_URL_ONLINE_FOR_HTML+"ydCompany/exchangeIntegral.html";
	public static final String Key_ProductDetail = BASE_URL_ONLINE_FOR_HTML+"ydCompany/productDetail.html";
	public static final String Key_cooperationAgreement = BASE_URL_ONLINE_FOR_HTML+"ydCompany/cooperationAgreement.html";

	/**
	 * Mall endpoints. Every one from here to the end of the list has a branch in getUrl, so each
	 * resolves to base plus its own text.
	 */
	public static final String Key_getMallPictureAndHotGoods = "companyMallMainPage/getMallPictureAndHotGoods";

	public static final String Key_getHotSaleInfo = "companyMallMainPage/getHotSaleInfo";

	public static final String Key_getGoodsType = "companyMallMainPage/getGoodsType";

	public static final String Key_createOrder = "companyMallOrder/createOrder";

	public static final String Key_getOrderInfo = "companyMallOrder/getOrderInfo";

	public static final String Key_getMyOrder = "companyMallOrder/getMyOrder";

	public static final String Key_cancelOrder = "companyMallOrder/cancelOrder";

	public static final String Key_replaceMerchants = "companyMallOrder/replaceMerchants";

	public static final String Key_confirmOrder = "companyMallOrder/confirmOrder";

	public static final String Key_getContractDetail = "companyMallOrder/getContractDetail";

	public static final String Key_getOrderPayCount = "companyMallOrder/getOrderPayCount";

	public static final String Key_getPayVoucher = "companyMallOrder/getPayVoucher";

	public static final String Key_uploadPayVoucher = "companyMallOrder/uploadPayVoucher";

	public static final String Key_orderEvaluate = "companyMallOrder/orderEvaluate";

	public static final String Key_getMyReceiveAddress = "companyMallOrder/getMyReceiveAddress";

	public static final String Key_addReceiveAddress = "companyMallOrder/addReceiveAddress";

	public static final String Key_confirmReceipt = "companyMallOrder/confirmReceipt";

	public static final String Key_deleteReceiveAddress = "companyMallOrder/deleteReceiveAddress";

	public static final String Key_orderAppeal = "companyMallOrder/orderAppeal";

	public static final String Key_getMallUserInfo = "companyMallMyCenter/getMallUserInfo";
	public static final String Key_getMallMyCollection = "companyMallMyCenter/getMallMyCollection";
	public static final String Key_getPointDetail = "companyMallMyCenter/getPointDetail";
	public static final String Key_getBankInfo = "companyMallMyCenter/getBankInfo";
	public static final String Key_pointsExchange = "companyMallMyCenter/pointsExchange";
	public static final String Key_getMallOrderDetail = "companyMallMyCenter/getMallOrderDetail";
	public static final String Key_addMallCollection = "companyMallMyCenter/addMallCollection";
	public static final String Key_deleteMallCollection = "companyMallMyCenter/deleteMallCollection";
	public static final String Key_checkCollection = "companyMallMyCenter/checkCollection";
	/**
	 * The path follows the string, not its position in the list: this key goes to
	 * companyMallMainPage even though the keys around it use companyMallMyCenter.
	 */
	public static final String Key_MallProductSearchInfo = "companyMallMainPage/MallProductSearchInfo";

	public static final String Key_getDefaultGift = "companyMallMyCenter/getDefaultGift";

	public static final String Key_checkProductInfo = "companyMallMainPage/checkProductInfo";

	public static final String Key_getAllPayVoucher = "companyMallOrder/getAllPayVoucher";

	public static final String Key_checkPartner = "companyMallMyCenter/checkPartner";

	/**
	 * The last key declared. A new relative key also needs a matching branch in getUrl, or getUrl
	 * returns null for it.
	 */
	public static final String Key_getMallPartnerInfo = "companyMallMyCenter/getMallPartnerInfo";

	// Builds the full request URL for a known key; unknown or null keys give null.
	public static String getUrl(String urlName) {

		// Guards the equals calls below, so a null argument skips every comparison and falls
		// through to the final null return.
		if (urlName != null) {
			// Each branch returns the base plus the very constant it matched, so for any listed
			// key the result equals BASE_URL_ONLINE + urlName. For example, getUrl(Key_login)
			// gives the base followed by "rqapi_2/userlogin_2". equals compares text, so a
			// separate literal with the same characters also matches, while a different letter
			// case does not. Because all keys are distinct, the order of branches never changes
			// the result; it only sets how many comparisons run before a match, up to roughly
			// seventy for Key_getBootPage at the end.
			if (urlName.equals(Key_login))
				return BASE_URL_ONLINE + Key_login;

			else if (urlName.equals(Key_getArticleList))
				return BASE_URL_ONLINE + Key_getArticleList;
				else if (urlName.equals(Key_getSupplylist))
					return BASE_URL_ONLINE + Key_getSupplylist;

			else if (urlName.equals(Key_getHeadCompanyInfo))
				return BASE_URL_ONLINE + Key_getHeadCompanyInfo;

			else if (urlName.equals(Key_companyUserLogin))
				return BASE_URL_ONLINE + Key_companyUserLogin;

			else if (urlName.equals(Key_getServiceInfo))
				return BASE_URL_ONLINE + Key_getServiceInfo;

			else if (urlName.equals(Key_updatePersonInfo))
				return BASE_URL_ONLINE + Key_updatePersonInfo;

			else if (urlName.equals(Key_getCompanyPersonInfo))
				return BASE_URL_ONLINE + Key_getCompanyPersonInfo;

			else if (urlName.equals(Key_uploadHeadPhoto))
				return BASE_URL_ONLINE + Key_uploadHeadPhoto;

			else if (urlName.equals(Key_updatePassword))
				return BASE_URL_ONLINE + Key_updatePassword;

			else if (urlName.equals(Key_insertCollectInfo))
				return BASE_URL_ONLINE + Key_insertCollectInfo;

			else if (urlName.equals(Key_deleteCollectInfo))
				return BASE_URL_ONLINE + Key_deleteCollectInfo;

			else if (urlName.equals(Key_isCollect))
				return BASE_URL_ONLINE + Key_isCollect;

			else if (urlName.equals(Key_checkVersion))
				return BASE_URL_ONLINE + Key_checkVersion;

			else if (urlName.equals(Key_getQuestionType))
				return BASE_URL_ONLINE + Key_getQuestionType;

			else if (urlName.equals(Key_getQuestionStatusAndExpertInfo))
				return BASE_URL_ONLINE + Key_getQuestionStatusAndExpertInfo;

			else if (urlName.equals(Key_quickQuestionendQuestion))
				return BASE_URL_ONLINE + Key_quickQuestionendQuestion;

			else if (urlName.equals(Key_giveMark))
				return BASE_URL_ONLINE + Key_giveMark;

			else if (urlName.equals(Key_insertQuestion))
				return BASE_URL_ONLINE + Key_insertQuestion;

			else if (urlName.equals(Key_CollectionList))
				return BASE_URL_ONLINE + Key_CollectionList;

			else if (urlName.equals(Key_createPictrueFromBase))
				return BASE_URL_ONLINE + Key_createPictrueFromBase;

			else if (urlName.equals(Key_getCompanyCredentials))
				return BASE_URL_ONLINE + Key_getCompanyCredentials;
			else if (urlName.equals(Key_updateCompanyCredentials))
				return BASE_URL_ONLINE + Key_updateCompanyCredentials;

			else if (urlName.equals(Key_checkSensitiveWord))
				return BASE_URL_ONLINE + Key_checkSensitiveWord;
			
			else if (urlName.equals(Key_companyPushBind))
				return BASE_URL_ONLINE + Key_companyPushBind;
			
			else if (urlName.equals(Key_listPayArea))
				return BASE_URL_ONLINE + Key_listPayArea;
			
			else if (urlName.equals(Key_unifiedOrder))
				return BASE_URL_ONLINE + Key_unifiedOrder;
			
			else if (urlName.equals(Key_AliPayOrder))
				return BASE_URL_ONLINE + Key_AliPayOrder;
			else if (urlName.equals(Key_getMallPictureAndHotGoods))
				return BASE_URL_ONLINE + Key_getMallPictureAndHotGoods;
			else if (urlName.equals(Key_getHotSaleInfo))
				return BASE_URL_ONLINE + Key_getHotSaleInfo;
			else if (urlName.equals(Key_getGoodsType))
				return BASE_URL_ONLINE + Key_getGoodsType;
			else if (urlName.equals(Key_createOrder))
				return BASE_URL_ONLINE + Key_createOrder;
			else if (urlName.equals(Key_getOrderInfo))
				return BASE_URL_ONLINE + Key_getOrderInfo;
			else if (urlName.equals(Key_getMyOrder))
				return BASE_URL_ONLINE + Key_getMyOrder;
			else if (urlName.equals(Key_cancelOrder))
				return BASE_URL_ONLINE + Key_cancelOrder;
			else if (urlName.equals(Key_replaceMerchants))
				return BASE_URL_ONLINE + Key_replaceMerchants;
			else if (urlName.equals(Key_confirmOrder))
				return BASE_URL_ONLINE + Key_confirmOrder;
			else if (urlName.equals(Key_getContractDetail))
				return BASE_URL_ONLINE + Key_getContractDetail;
			else if (urlName.equals(Key_getOrderPayCount))
				return BASE_URL_ONLINE + Key_getOrderPayCount;
			else if (urlName.equals(Key_getPayVoucher))
				return BASE_URL_ONLINE + Key_getPayVoucher;
			else if (urlName.equals(Key_uploadPayVoucher))
				return BASE_URL_ONLINE + Key_uploadPayVoucher;
			else if (urlName.equals(Key_orderEvaluate))
				return BASE_URL_ONLINE + Key_orderEvaluate;
			else if (urlName.equals(Key_getMyReceiveAddress))
				return BASE_URL_ONLINE + Key_getMyReceiveAddress;
			else if (urlName.equals(Key_addReceiveAddress))
				return BASE_URL_ONLINE + Key_addReceiveAddress;
			else if (urlName.equals(Key_confirmReceipt))
				return BASE_URL_ONLINE + Key_confirmReceipt;
			else if (urlName.equals(Key_deleteReceiveAddress))
				return BASE_URL_ONLINE + Key_deleteReceiveAddress;
			else if (urlName.equals(Key_orderAppeal))
				return BASE_URL_ONLINE + Key_orderAppeal;
			else if (urlName.equals(Key_getMallUserInfo))
				return BASE_URL_ONLINE + Key_getMallUserInfo;
			else if (urlName.equals(Key_getMallMyCollection))
				return BASE_URL_ONLINE + Key_getMallMyCollection;
			else if (urlName.equals(Key_getPointDetail))
				return BASE_URL_ONLINE + Key_getPointDetail;
			else if (urlName.equals(Key_getBankInfo))
				return BASE_URL_ONLINE + Key_getBankInfo;
			else if (urlName.equals(Key_pointsExchange))
				return BASE_URL_ONLINE + Key_pointsExchange;
			else if (urlName.equals(Key_getMallOrderDetail))
				return BASE_URL_ONLINE + Key_getMallOrderDetail;
			else if (urlName.equals(Key_addMallCollection))
				return BASE_URL_ONLINE + Key_addMallCollection;
			else if (urlName.equals(Key_deleteMallCollection))
				return BASE_URL_ONLINE + Key_deleteMallCollection;
			else if (urlName.equals(Key_checkCollection))
				return BASE_URL_ONLINE + Key_checkCollection;
			else if (urlName.equals(Key_MallProductSearchInfo))
				return BASE_URL_ONLINE + Key_MallProductSearchInfo;
			else if (urlName.equals(Key_getDefaultGift))
				return BASE_URL_ONLINE + Key_getDefaultGift;
			else if (urlName.equals(Key_checkProductInfo))
				return BASE_URL_ONLINE + Key_checkProductInfo;
			else if (urlName.equals(Key_getAllPayVoucher))
				return BASE_URL_ONLINE + Key_getAllPayVoucher;
			else if (urlName.equals(Key_checkPartner))
				return BASE_URL_ONLINE + Key_checkPartner;
			else if (urlName.equals(Key_getMallPartnerInfo))
				return BASE_URL_ONLINE + Key_getMallPartnerInfo;
			else if (urlName.equals(Key_getBootPage))
				return BASE_URL_ONLINE + Key_getBootPage;
		}
		// Reached for a null argument, for any text not listed above, and for the absolute page
		// constants. Callers must check for null before building a request from the result.
		return null;
	}
}
