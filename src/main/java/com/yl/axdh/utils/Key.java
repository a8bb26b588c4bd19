/*
 * Collects fixed string keys as public static final constants, grouped into nested static classes
 * so callers write Key.Group.NAME, with two keys on Key itself. No type here has methods or
 * changeable state. Each field is a compile-time constant, so the Java compiler copies its value
 * into every class that reads it, and a changed value reaches those classes only when they are
 * recompiled. Several groups reuse one string under different names, and one name can carry
 * different strings in different groups, so pick a key by its group as well as its name.
 */
package com.yl.axdh.utils;

/**
 * Declared final so no subclass can add or hide keys; every member is static, so keys are read
 * without an instance.
 */
public final class Key {
	/**
	 * The name and the string differ here, so search other code by the value, not by PROD_ID.
	 */
	public static final String PROD_ID = "mdmcId";
	/**
	 * Same literal as Exchange.PIC, MyFriend.ICON and others; Java interns equal string literals,
	 * so all of these are one String object.
	 */
	public static final String ICON = "icon";

	/**
	 * CODE and MSG hold the same strings as OrderBus.CODE and OrderBus.MSG, and "status" recurs as
	 * STATUS in several other groups.
	 */
	public static final class Result {
		public static final String CODE = "code";
		public static final String STATUS = "status";
		public static final String MSG = "msg";
	}

	/**
	 * Names and values do not mirror each other: MODE_INFO_SUM is "mode_num" and MODE_SELECT is
	 * just "mode", so match by value.
	 */
	public static final class BetMode {
		public static final String MODE_LIST = "mode_list";
		public static final String MODE_ID = "mode_id";
		public static final String MODE_NAME = "mode_name";
		public static final String MODE_AUTO = "mode_auto";

		public static final String MODE_SELECT = "mode";
		public static final String MODE_INFO_LIST = "mode_info_list";
		public static final String MODE_INFO_SUM = "mode_num";
		public static final String MODE_INFO_SUMSCORE = "mode_score";
		/**
		 * "user_id" also appears as USERID or USER_ID in many groups; each is a separate constant,
		 * so renaming one leaves the others unchanged.
		 */
		public static final String USER_ID = "user_id";
		public static final String SUM_SCORE = "sum_score";
	}

	/**
	 * MSISDN holds the same string as My.MSISDN and MyYiGou.IMSIDN; TOUSER_ID is the only
	 * all-upper-case value in this group.
	 */
	public static final class Friend {
		public static final String USERID = "user_id";
		public static final String MSISDN = "imsidn";
		public static final String NICKNAME = "nick_name";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String LISTENER = "me_listen_count";
		public static final String AUDIENCE = "listen_me_count";
		public static final String PLAYLIST = "gd_count";
		/**
		 * Case is part of the key: "onLine" here and "online" in MyFriend.ONLINE are different
		 * strings under Java's case-sensitive String.equals.
		 */
		public static final String COUNTONLINE = "onLine";
		public static final String COUNTALL = "sun";
		public static final String TOUSER_ID ="TOUSER_ID" ;
	}

	/**
	 * Matches MYBUSINESS for status, user_id, imsidn and create_date; only BUSINESS_NAME differs
	 * ("info_name" against "businessname").
	 */
	public static final class MyYiGou {
		public static final String STATUS = "status";
		public static final String USER_ID = "user_id";
		public static final String IMSIDN = "imsidn";
		public static final String DATE = "create_date";
		public static final String BUSINESS_NAME = "info_name";
	}

	/**
	 * Most values carry a "gift" prefix that the names lack, e.g. ORDERID is "giftNumber"; PIC is
	 * plain "icon".
	 */
	public static final class Exchange {
		public static final String TIME = "time";
		public static final String STATUS = "status";
		public static final String ORDERID = "giftNumber";
		public static final String ID = "giftId";
		public static final String NAME = "giftName";
		public static final String PIC = "icon";
		public static final String PRICE = "price";
		public static final String TYPE = "giftType";
		public static final String DESCDET = "contDesc";
		public static final String DESCSIM = "giftDesc";
		public static final String COUNT = "giftCount";

	}

	public static final class Task {
		public static final String TASKLIST = "firstActionList";
		public static final String NAME = "name";
		public static final String DESC = "desc";
		public static final String STATU = "over";
		public static final String SCORE = "score";
		public static final String ACTION = "a_type";

		public static final String USER_ID = "user_id";

		public static final String ALLNUM = "chooseAllNum";
		public static final String COMPNUM = "choosedTaskNum";
		/**
		 * ALL_COUNT and FINISH_COUNT use strings distinct from ALLNUM, COMPNUM and FINISHEDCOUNT
		 * ("finishedCount"), so the three count sets never share a key.
		 */
		public static final String ALL_COUNT = "t_count";
		public static final String FINISH_COUNT = "f_count";

		/**
		 * TODAY_ALL_TASK and TODAY_DONE_TASK repeat the exact strings of ALLNUM and COMPNUM;
		 * editing one of a pair leaves the other on the old string.
		 */
		public static final String TODAY_ALL_TASK = "chooseAllNum";
		public static final String TODAY_DONE_TASK = "choosedTaskNum";
		public static final String URL = "url";
		public static final String SHOOSE_FINISH_SHOW_CONTENT = "shooseTaskContents";
		public static final String CHOOSE_OVER = "chooseIsOver";

		public static final String TASK_ACTIVITY_SCORE = "active_score";
		/**
		 * TASK_ACTIVITY_VIEWINFO and TASK_IS_ACTIVITY both hold "is_active", so both names address
		 * one entry.
		 */
		public static final String TASK_ACTIVITY_VIEWINFO = "is_active";
		public static final String TASK_IS_ACTIVITY = "is_active";
		public static final String TASK_PIC_URL = "picurl";
		public static final String TASKINFO = "taskInfo";

		public static final String FINISHEDCOUNT = "finishedCount";

	}

	/**
	 * Values here are upper case except SECOND ("neartime"); since case matters, they cannot stand
	 * in for Luck19's lower-case keys such as "betversion".
	 */
	public static final class Qi {

		public static final String ID = "BETID";
		public static final String DATE = "RUNTIME";
		public static final String VERSION = "BETVERSION";
		public static final String BETNUMS = "BETNUMS";
		public static final String BETSCORE = "BETSCORES";
		public static final String ALLBETSCORE = "ALLBETSCORE";
		public static final String RESULT1 = "RESULT1";
		public static final String RESULT2 = "RESULT2";
		public static final String ISOVER = "ISOVER";
		public static final String SECOND = "neartime";
		public static final String WINUSERCOUNT = "WINUSERCOUNT";

		public static final String GAIN = "PROFITANDLOSS";

	}

	public static final class YULE {

		public static final String YULE_LIST = "yule";
		public static final String MUSIC_LIST = "musics";

	}

	/**
	 * Grade and score keys are upper case while profile keys are lower case. ICON here is
	 * "picurl", and inside My the simple name ICON resolves to this field, shadowing Key.ICON.
	 */
	public static final class My {
		public static final String POINTS = "points";
		public static final String MSG_COUNT = "msgcount";
		public static final String SNS_COUNT = "noReadBroadcastNum";
		public static final String GIFT_INFO = "giftInfo";
		public static final String STANDING = "standing";
		public static final String EXPERIENCE = "EXPERIENCE";
		public static final String SCORE = "SCORE";
		public static final String GRADEID = "GRADEID";
		public static final String GRADENAME = "GRADENAME";
		public static final String GRADEVALUE = "GRADEVALUE";
		public static final String NEXTGRADEEXPERIENCE = "NEXTGRADEEXPERIENCE";

		/**
		 * "online_status" differs from MyFriend.ONLINE's "online"; the two are not
		 * interchangeable.
		 */
		public static final String ONLINE = "online_status";
		public static final String IS_FRIEND = "is_friend";

		public static final String USER_ID = "user_id";
		public static final String IMSIDN_CITY = "imsidn_city";
		public static final String USER_MSISDN = "user_imsidn";
		public static final String USER_NAME = "user_name";
		public static final String NICK_NAME = "nick_name";
		public static final String GENDER = "gender";
		public static final String BIRTHDAY = "birthday";
		public static final String COMPANY = "company";
		public static final String SCHOOL = "school";
		public static final String PROVINCE = "province";
		public static final String CITY = "city";
		public static final String ADDRESS = "address";
		public static final String TIAN_YI = "service_provider";
		public static final String QQ = "qq";
		public static final String EMAIL = "email";
		public static final String MSISDN = "imsidn";
		public static final String ICON = "picurl";
		// client只读常量，非服务器端通信常量－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		public static final String INFO = "info"; // 个人资料－基本资料
		public static final String GIFT_RANGE = "rangeGife";// 个人资料－积分竞拍
		public static final String GET_GREETINGS = "getGreetings";// 收到的祝福
	}

	/**
	 * Holds both "picurl" (PICURL) and "icon" (ICON), the two image keys that other groups split
	 * between them.
	 */
	public static final class MyFriend {
		public static final String PICURL = "picurl";
		public static final String NAME = "name";
		public static final String ICON = "icon";
		public static final String ONLINE = "online";
		public static final String NEWS = "news";
		public static final String TIME = "time";
		public static final String NICK_NAME = "nick_name";

	}

	/**
	 * Current, transferred (TRAN*, e.g. "t_nick_name") and original (ORI*, "o_nick_name";
	 * ORIGNAL_*, "r_" prefix) values each have distinct strings, so none overwrite each other.
	 */
	public static final class CircleDynamic {
		public static final String USERID = "user_id";

		public static final String CIRCLENAME = "qz_name";
		public static final String USERNAME = "nick_name";
		public static final String ICON = "icon";
		public static final String MSGID = "broadcast_id";
		public static final String MSGCONTENT = "content";

		/**
		 * "comment_date" differs from CREATETIME's "create_date" by one word; do not use one for
		 * the other.
		 */
		public static final String COMMENTDATA = "comment_date";
		public static final String COMMCOUNT = "comment_count";
		public static final String TYPE = "type";
		public static final String TRANCOUNT = "transferred_count";
		public static final String TRANID = "transter_id";
		public static final String TRANUSERID = "transter_user_id";
		public static final String TRANUSERNAME = "t_nick_name";
		public static final String ORIID = "original_id";
		public static final String ORIUSERID = "original_user_id";
		public static final String ORIUSERNAME = "o_nick_name";
		public static final String ORIGNAL_CIRCLENAME = "r_cycle_name";
		public static final String ORIGNAL_MSGCONTENT = "r_msg_content";
		public static final String RES = "res";
		public static final String ORIGNAL_RES = "r_res";

		public static final String CREATETIME = "create_date";

	}

	/**
	 * ICON and USER_ICON are separate keys, and NAME is "user_nickname", not the "nick_name" used
	 * by most groups.
	 */
	public static final class CircleCommentList {
		public static final String ICON = "icon";
		public static final String NAME = "user_nickname";
		public static final String USER_ICON = "user_icon";
		public static final String CONTENT = "content";
		public static final String TIME = "create_date";
	}

	/**
	 * SCORE and CONTENT match Comment.SCORE and Comment.CONTENT exactly, including the capital S
	 * of "Starrating".
	 */
	public static final class FriendComment {
		public static final String DATE = "create_date";
		public static final String ICON = "icon";
		public static final String TITLE = "comment_title";
		public static final String CONTENT = "comment_content";
		public static final String SCORE = "Starrating";

	}

	/**
	 * TIME, ID and EVENT repeat Dynamic's upper-case strings; NICKNAME is upper case here, while
	 * Dynamic.NAME is "nick_name".
	 */
	public static final class FriendSelfDynamic {
		public static final String TIME = "INSERTTIME";
		public static final String ID = "ID";
		public static final String EVENT = "INFORMATION";
		public static final String NICKNAME = "NICKNAME";

	}

	/**
	 * Values are upper case except ICON and COMMENT; SESSIONID holds "ID", the same string as
	 * Dynamic.ID.
	 */
	public static final class Message {
		/**
		 * TOUSERID and TOUSERNAME hold the FORWARD* strings and USERID and NAME the ORIGINAL*
		 * ones, so pairs line up by prefix, not by wording.
		 */
		public static final String TOUSERID="FORWARDUSERID" ;
	    public static final String TOUSERNAME="FORWARDNICKNAME" ;
		public static final String USERID="ORIGINALUSERID" ;
	    public static final String NAME="ORIGINALNICKNAME" ;
	    public static final String ID="MESSAGEID" ;
		public static final String ICON="icon" ;
	    public static final String TYPE="MESSAGETYPE" ;
	    public static final String OBJID="MESSAGE_OBJECT_ID" ;
	    public static final String OBJTYPE="MESSAGE_OBJECT_TYPE" ;
	    public static final String EVENT="CONTENT" ;
	    public static final String TIME="SENDTIME" ;
	    public static final String READSTATUS="MESSAGESTATUS" ;
	    public static final String SENDDEL="SENDERDELETE" ;
	    public static final String RECEDEL="RECEIVERDELETE" ;
	    public static final String SESSIONID="ID" ;
	    public static final String STATUS="STATUS" ;
	    public static final String ACTIONID="ACTIONID" ;
	    public static final String COMMENT = "comment";
	   	public static final String FRIENDNAME ="FRIENDNICKNAME" ;
	   	public static final String FRIEND = "FRIEND";
	   	public static final String ISMUSIC = "IS_MUSIC" ;
	   	public static final String SEND_USER ="SEND_USER";
	   	public static final String CREATETIME = "CREATETIME";
	   	
	}

	/**
	 * TITLE reads "name", MSG "intro" and ICON "picurl"; the names describe roles, so the strings
	 * differ from them.
	 */
	public static final class MusicBag {
		public static final String ID="id";
		public static final String TITLE="name";
		public static final String MSG="intro";
		public static final String FILENAME="filename";
		public static final String SIZE="filesize";
		public static final String DOWNTYPE="downtype";
		public static final String TIPS="tips";
		public static final String ICON="picurl";
		public static final String DESC="prizedesc";
	}

	public static final class MusicCategory {
		public static final String ID="id";
		public static final String DESC="des";
	}

	/**
	 * ID ("adId") and OBJ_ID ("id") are different keys; ICON is "image", shared with
	 * APPBOX.APP_IMAGE and OrderBus.IMAGE.
	 */
	public static final class App {
		public static final String ID="adId";
		public static final String NAME="app_name";
		public static final String PACKAGE="adPackage";
		public static final String ACTION="action";
		public static final String URL="url";
		public static final String ICON="image";
		public static final String VERSION="version";
		public static final String ISSYS="issys";
		public static final String APK_NAME="apk_name";
		public static final String DESC="description";
		public static final String IMGS="imageUrls";
		public static final String POINT="score";
		public static final String PROVIDER="provider";
		public static final String SIZE="filesize";
		public static final String OBJ_ID="id";
	}

	public static final class Comment {
		public static final String CONTENT = "comment_content";
		public static final String SCORE = "Starrating";
		public static final String USER_NAME = "nick_name";
		public static final String USER_ID = "user_id";
		public static final String DATE = "create_date";
	}

	/**
	 * DESC and NAME share "name", while TIPS holds "desc", so DESC does not read the "desc" key.
	 */
	public static final class Egg {
		public static final String DATE = "dateCreated";
		public static final String USERNAME = "nikeName";
		public static final String DESC = "name";
		public static final String SCORE = "score";
		public static final String PRODUCT = "product";
		public static final String ID = "id";
		public static final String COUNT = "count";
		public static final String TIPS = "desc";
		public static final String PRODUCT_TYPE = "product_type";
		public static final String NAME="name";
		public static final String ICON = "icon";
		public static final String SHOW = "show";
		public static final String RANDOM_CODE = "randomData";
		public static final String WINNING ="isWinning";
		
		public static final String WINTYPE = "isGatherSilverCoin";
		public static final String WINSCORE = "productScore";
		public static final String WIN_ICON = "win_icon";
		public static final String RATE_VALUE = "rate_value";
		
	}

	/**
	 * ID equals RANKLIST.MUSIC_ID and SONGLIST.MUSIC_ID, but NAME is "name" where RANKLIST uses
	 * "music_name".
	 */
	public static final class Music {
		public static final String ID="music_id";
		public static final String NAME="name";
		public static final String URL="url";
		public static final String LRC="lrc";
		public static final String SINGER="singer";
		public static final String ORDERID="order_id";
		public static final String SHARE="shares";
		public static final String LISTEN="hits";
		public static final String ICON="icon";
	}

	/**
	 * "createtime" is one lower-case word, distinct from "create_date" and from
	 * Message.CREATETIME's "CREATETIME".
	 */
	public static final class MoneySort {
		public static final String CONTENT="content";
		public static final String SCORE="score";
		public static final String CREATETIME="createtime";
	}
	public static final class Fruit {
		
		public static final String MSG="msg";
		public static final String WIN_PRODUCT="winProduct";
		public static final String WIN_SCORE="userWinScore";
		public static final String SCORE="userScore";
		
	}
	/**
	 * ID is upper-case "ID" while every other value in this group is lower case.
	 */
	public static final class ACTIVE19DISCUSS{
		public static final String ID="ID";
		public static final String PICURL="picurl";
		public static final String NICK_NAME="nick_name";
		public static final String CONTENT="content";
		public static final String CREATE_DATE="create_date";
		public static final String CODE="code";
		public static final String USER_ID="user_id";

	}
	/**
	 * APP_ID and APP_IMAGE match App.OBJ_ID and App.ICON, not App.ID.
	 */
	public static final class APPBOX{
		public static final String APP_NAME="app_name";
		public static final String APP_ID="id";
		public static final String APP_URL="url";
		public static final String APP_CREATE_DATE="create_date";
		public static final String APP_IMAGE="image";
		public static final String APP_ISSYS="issys";
		public static final String APP_STATUS="status";

	}
	/**
	 * Java identifiers are case-sensitive, so callers must write MULTiple exactly as declared.
	 */
	public static final class BreakEgg{
		public static final String DATE = "create_date";
		public static final String NICK_NAME = "nick_name";
		public static final String SCORE = "score";
		public static final String MULTiple = "multiple";
		public static final String ALLSCORE = "allscore";
		
	}
	public static final class MYBUSINESS{
		public static final String BUSINESS_ID="businessid";
		public static final String ID="id";
		public static final String BUSINESS_NAME="businessname";
		public static final String STATUS="status";
		public static final String CHECKDATE="check_date";
		public static final String ORDERNUME="order_num";
		public static final String IMSIDN="imsidn";
		public static final String DATE="create_date";
		public static final String USER_ID="user_id";	
              
	}
	/**
	 * PRICE ("price") and DISCOUND_PRICE ("discount_price") are separate keys, as are ID and
	 * PRIZECARD_ID.
	 */
	public static final class MYCOLLECTION{
		public static final String ID="id";
		public static final String CARD_NAME="card_name";
		public static final String PRIZECARD_ID="prizecard_id";
		public static final String IMAGE="image";
		public static final String PRICE="price";
		public static final String DISCOUND_PRICE="discount_price";
}
	
	/**
	 * ODDS ("betodds") and ODDS_BEFORE ("before_betodds") are distinct entries.
	 */
	public static class Luck19{
		public static final String COUNT="betcount";
		public static final String ODDS="betodds";
		public static final String VERSION="betversion";
		
		public static final String MYBET="my_betscore";
		public static final String MYWIN="my_winscore";

		public static final String ALLSCORES="allbetscores";
		public static final String NUMSCORES="betscores";
		
		public static final String ODDS_BEFORE="before_betodds";
		public static final String BETNUM="betnum";
		public static final String ISBET="isbetok";

	}
	/**
	 * RECOMMED holds "Recommend" with a capital R; a lower-case lookup would not match it.
	 */
	public static final class RingBox{
		public static final String ICON="icon";
		public static final String ID="id";
		public static final String NAME="boxName";
		public static final String DESC="describle";
		public static final String PRICE="price";
		public static final String RECOMMED="Recommend";

	}
	
	public static final class Album {

		public static final String ID="id";
		public static final String ICON="icon";
		public static final String NAME="name";
		
	}
	
	/**
	 * ID, ICON and NAME repeat Album's strings; OBJECTID is "obj_id", the same as
	 * YIGOU.HOME_OBJ_ID.
	 */
	public static final class Activity {

		public static final String ID="id";
		public static final String ICON="icon";
		public static final String NAME="name";
		public static final String OPTERATION="type";
		public static final String OBJECTID="obj_id";
		public static final String OBJECTNAME="obj_name";
		public static final String URL="url";
		
	}
	/**
	 * NAME shares "qz_name" with CircleDynamic.CIRCLENAME; IS_JOIN holds "isUserCycle", whose
	 * wording differs from its name.
	 */
	public static final class Circle {

		public static final String ID="qz_id";
		public static final String NAME="qz_name";
		public static final String DESC="qz_desc";
		public static final String EVENT="event";
		public static final String CREATOR="qz_create_user_nick_name";
		public static final String LEADER_ID="qz_leader_id";
		public static final String CREATE_TIME="create_date";
		public static final String ICON="icon";
		public static final String LABEL="label";
		public static final String COUNT="join_count";
		public static final String MY_LIST="myList";
		public static final String MY_IN_LIST="myInList";
		public static final String IS_LEADER="isLeader";
		public static final String TUANZHANG="qz_leader_nick_name";
		public static final String IS_JOIN="isUserCycle";
		
	}
	/**
	 * MSG is "content" here, a different key from Result.MSG's "msg".
	 */
	public static final class Version {
			public static final String MSG = "content";
			public static final String VERSION = "version";
			
		}
	

/**
 * Upper-case values except NAME and COMMENT; COMMENT's "comment" is also Message.COMMENT.
 */
public static final class Dynamic {
	public static final String ID = "ID";
    public static final String USERID = "USER_ID" ;
	public static final String OBJID = "OBJECTID";
	public static final String EVENT = "INFORMATION";
	
	public static final String TIME = "INSERTTIME";
	public static final String TYPE = "DYNAMICINFOTYPE"; 
	
	public static final String NAME = "nick_name";
	public static final String COMMENT = "comment";
		
	}
/**
 * PROD_TYPE and HOME_TYPE both hold "type" and address one entry; PRODUCT holds "producttype"
 * while YIGOU_PRODUCT holds "product".
 */
public static final class YIGOU {
    public static final String ID = "id";
	public static final String PRICE = "price";
	public static final String INFO = "info";
    public static final String PROD_TYPE ="type" ;
	public static final String PRODUCT = "producttype";
	public static final String HOME_TYPE ="type" ;
	public static final String HOME_OBJ_ID ="obj_id" ;
	public static final String SALE = "sale";
	public static final String YIGOU_PRODUCT = "product";
	public static final String YIGOU_PRIZE = "price_info";
	public static final String YIGOU_INFO = "product_info";
    public static final String TIANYI_TITLE = "title";
    public static final String TIANYI_PRODUCT = "business";

	}
/**
 * SINGER_NAME is "actor_name", unlike Music.SINGER's "singer".
 */
public static final class RANKLIST {
	public static final String MUSIC_ID ="music_id" ;
    public static final String MUSIC_NAME = "music_name";
	public static final String SINGER_NAME = "actor_name";
	public static final String URL="url";
	public static final String RANK_ID = "billboard_id";
    public static final String RANK_NAME = "billboard_name";
	
}

/**
 * The field icon is lower case, so it is read as SONGLIST.icon; writing SONGLIST.ICON does not
 * compile.
 */
public static final class SONGLIST {
	public static final String MUSIC_ID = "music_id";
	public static final String SONG_NAME = "name";
	public static final String URL = "url";
	public static final String FILE_SIZE = "filesize";
	public static final String PLAY_TIME = "playtime";
	public static final String icon = "icon";

}

/**
 * CREATEDATE ("createDate") and CREATE_DATE ("create_date") are different strings, so the two
 * names are not interchangeable.
 */
public static final class Notice {
	
	public static final String CREATEDATE="createDate";
	public static final String TITLE="title";
    public static final String CREATE_DATE = "create_date";
	public static final String CONTENT="CONTENT";
	public static final String NICK_NAME="nick_name";
	public static final String BETVERSION="betversion";
	public static final String USERNAME="username";
	public static final String YK="yk";
	public static final String GIFTNAME="giftname";
	public static final String SCORE="score";
	
}
/**
 * IMAGE, PIC and ICON are three different strings, as are DESC ("description") and DESC_INFO
 * ("descInfo").
 */
public static final class OrderBus {
	
	public static final String ID="id";
	public static final String TO_PHONE="to_phone";
	public static final String ICON="icon";
    public static final String ISWARD="isward" ;
    public static final String ORDERTYPE="order_type" ;
    public static final String SCORE="score" ;
    public static final String STATUS="status" ;
    public static final String MSG="msg" ;
    public static final String DESC="description" ;
    public static final String IMAGE="image" ;
    public static final String TITLE="title" ;
    public static final String PRICE="price" ;
    public static final String CODE="code" ;
    public static final String DESC_INFO="descInfo" ;
    public static final String URL="url" ;
    public static final String PIC="pic" ;
	
}
/**
 * MESSAGE_TYPE is lower-case "message_type", unlike Message.TYPE's "MESSAGETYPE".
 */
public static final class SysMessage {
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String MESSAGE_TYPE = "message_type";

}

}
