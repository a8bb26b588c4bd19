/*
 * Reads and writes four SQLite tables through the theme_DBHelper helper: a theme table, a
 * signature table, a message table, and the table guanduan_tbl keyed by phone number. Each query
 * method opens a handle lazily through getReadDB or getWriteDB. It then either builds
 * ContentValues from a bean or copies the first or every Cursor row into a new bean, and closes
 * the handle in a finally block, so no handle stays open between calls. Every query method catches
 * Exception and only prints it, so callers see null, an empty or partial list, or false instead of
 * an exception. Date columns are stored as text in the sdf pattern and parsed back on read.
 * GD_insertItem chains GD_checkPhoneNum and GD_updateItem, and each of these opens and closes its
 * own handle.
 */
package com.yl.axdh.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yl.axdh.bean.GuaDuanBean;
import com.yl.axdh.bean.SignAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is suppressed because the SimpleDateFormat objects here are built from a
 * pattern alone, without a Locale argument.
 */
@SuppressLint("SimpleDateFormat")
public class theme_DBService {

	/**
	 * The single helper that every select, insert, update and delete in this class is routed
	 * through.
	 */
	private theme_DBHelper theme_DBHelper;
	private Context context;
	/**
	 * Shared formatter that turns Dates into the text stored in dataCreated and tb_createtime and
	 * parses that text back; reads and writes must agree on the pattern, or sdf.parse throws on
	 * read.
	 */
	private SimpleDateFormat sdf;
	private String pettern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Cached handles; null means closed, and the getters reopen on the next call.
	 */
	private SQLiteDatabase readDB;
	private SQLiteDatabase writeDB;
	private final String TAG="DBService_xmf";
	
	public theme_DBService(Context context) {
		super();
		this.context = context;
		sdf = new SimpleDateFormat(pettern);
		// On a new instance the field is still null here, so the helper is always created by the
		// constructor.
		if (theme_DBHelper == null)
			theme_DBHelper = new theme_DBHelper(context);
	}

	/**
	 * Opens the readable database only when no handle is cached; closeReadDB resets the field, so
	 * the next call after a close opens a fresh one.
	 */
	public SQLiteDatabase getReadDB() {
		if (readDB == null)
			readDB = theme_DBHelper.getReadableDatabase();
		return readDB;
	}

	/**
	 * Same lazy pattern as getReadDB, for the writable handle.
	 */
	public SQLiteDatabase getWriteDB() {
		if (writeDB == null)
			writeDB = theme_DBHelper.getWritableDatabase();
		return writeDB;
	}

	public void closeReadDB() {
		if (readDB != null)
			readDB.close();
		// Clearing the field after close matters: without it getReadDB would hand back an already
		// closed handle on the next query.
		this.readDB = null;
	}

	public void closeWriteDB() {
		if (writeDB != null)
			writeDB.close();
		// Cleared for the same reason as in closeReadDB, so getWriteDB reopens instead of reusing
		// a closed handle.
		this.writeDB = null;
	}

	/*
	 * 关于theme备份表的相关操作
	 */
	public void insertTBTheme(SubjectBean sb) {
		// A null bean is ignored, and no database handle is opened at all.
		if (sb != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("themeName", sb.getThemeName());
				cv.put("size", sb.getSize());
				cv.put("price", sb.getPrice());
				cv.put("useBeforePic", sb.getUseBeforePic());
				cv.put("useBehindPic", sb.getUseBehindPic());
				// A null creation date makes format throw; the catch then skips the insert, and
				// the finally still closes the handle.
				cv.put("dataCreated", sdf.format(sb.getDateCreated()));
				cv.put("type", sb.getTypeId());
				cv.put("supplier", sb.getSupplier());
				cv.put("address", sb.getAddress());
				// New rows always start at status "1", the same value updateSubjectBeanAllUnUse
				// writes; only "2" marks a row for findTbThemeUseNow.
				cv.put("status", "1");
				cv.put("themeId", sb.getThemeId());
				cv.put("downCount", sb.getDownloadNum());
				cv.put("fileName", sb.getFileName());
				cv.put("packageName",  sb.getPackageName());
				cv.put("description",  sb.getDescription());
				cv.put("full",  sb.getFull());
				cv.put("parameters",  sb.getParameters());
				cv.put("is_dianbo",  sb.getIsDianBo());
				cv.put("parameters",  sb.getParameters());
				theme_DBHelper.insertDB(getWriteDB(),
						TBNameInfo.TB_THEME.getKey(), cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so every insert leaves writeDB null afterwards.
				closeWriteDB();
			}
		}
	}

	// 根据themeId查询theme的信息
	public SubjectBean findTBTheme(String themeId) {
		// Returns null when the id is empty, when no row matches, or when reading fails before the
		// bean is created.
		SubjectBean sb = null;
		// An empty id returns before any handle is opened, so the finally block below is not
		// reached.
		if (ContentData.isEmpty(themeId))
			return sb;
		Cursor cs = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?",
					new String[] { themeId });
			// Only the first matching row is used; any further rows with the same themeId are
			// ignored.
			if (cs != null && cs.moveToFirst()) {
				int indexFileName=cs.getColumnIndex("fileName");
				int indexId = cs.getColumnIndex("_id");
				int indexThemeName = cs.getColumnIndex("themeName");
				int indexSize = cs.getColumnIndex("size");
				int indexPrice = cs.getColumnIndex("price");
				int indexUseBeforePic = cs.getColumnIndex("useBeforePic");
				int indexUseBehindPic = cs.getColumnIndex("useBehindPic");
				int indexType = cs.getColumnIndex("type");
				int indexSupplier = cs.getColumnIndex("supplier");
				int indexAddress = cs.getColumnIndex("address");
				int indexStatus = cs.getColumnIndex("status");
				int indexThemeId = cs.getColumnIndex("themeId");
				int indexDateCreated = cs.getColumnIndex("dataCreated");
				int indexDownCount = cs.getColumnIndex("downCount");
				int indexPackageName = cs.getColumnIndex("packageName");
				int indexDescription = cs.getColumnIndex("description");
				int indexFull = cs.getColumnIndex("full");
				int indexParameters = cs.getColumnIndex("parameters");
				int indexIsDianBo = cs.getColumnIndex("is_dianbo");
				sb = new SubjectBean();
				sb.setParameters(cs.getString(indexParameters));
				sb.setFull(cs.getString(indexFull));
				sb.setFileName(cs.getString(indexFileName));
				sb.setStatus(cs.getString(indexStatus));
				sb.setSize(cs.getString(indexSize));
				sb.setAddress(cs.getString(indexAddress));
				// If the stored date text cannot be parsed, the exception leaves sb already
				// created. The caller then gets a bean with only the six fields set above and the
				// rest at their defaults.
				sb.setDateCreated(sdf.parse(cs.getString(indexDateCreated)));
				sb.setDownloadNum(cs.getInt(indexDownCount));
				sb.setId(cs.getInt(indexId));
				// The image URL is filled from the useBeforePic column; no separate image column
				// is read.
				sb.setImageUrl(cs.getString(indexUseBeforePic));
				sb.setPrice(cs.getInt(indexPrice));
				sb.setUseBeforePic(cs.getString(indexUseBeforePic));
				sb.setUseBehindPic(cs.getString(indexUseBehindPic));
				sb.setSupplier(cs.getString(indexSupplier));
				sb.setThemeId(cs.getString(indexThemeId));
				sb.setThemeName(cs.getString(indexThemeName));
				// The type name is not stored in this table, so it is always returned blank and
				// only the numeric type id is restored.
				sb.setTypeName("");
				sb.setPackageName(cs.getString(indexPackageName));
				sb.setTypeId(cs.getInt(indexType));
				sb.setDescription(cs.getString(indexDescription));
				sb.setIsDianBo(cs.getString(indexIsDianBo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		return sb;
	}

	/**
	 * Rewrites every listed column of the rows whose themeId matches sb's, not only downCount.
	 * status and fileName are not included, so those keep their stored values. A null sb throws
	 * inside the try and nothing is written.
	 */
	public void updateSubjectBeanDownCount(SubjectBean sb) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("themeName", sb.getThemeName());
			cv.put("size", sb.getSize());
			cv.put("price", sb.getPrice());
			cv.put("useBeforePic", sb.getUseBeforePic());
			cv.put("useBehindPic", sb.getUseBehindPic());
			cv.put("dataCreated", sdf.format(sb.getDateCreated()));
			cv.put("type", sb.getTypeId());
			cv.put("supplier", sb.getSupplier());
			cv.put("address", sb.getAddress());
			cv.put("themeId", sb.getThemeId());
			cv.put("downCount", sb.getDownloadNum());
			cv.put("packageName",  sb.getPackageName());
			cv.put("description",  sb.getDescription());
			cv.put("full",  sb.getFull());
			cv.put("parameters",  sb.getParameters());
			cv.put("is_dianbo",  sb.getIsDianBo());
			theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?", cv,
					new String[] { sb.getThemeId() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
	}

	/**
	 * Sets only status to "2" on rows matching the id and returns the helper's result. Other rows
	 * are not reset, so updateSubjectBeanAllUnUse must run first to leave a single "2" row for
	 * findTbThemeUseNow to pick.
	 */
	public boolean updateSubjectBeanToUse(String subjectId) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", "2");
			flag = theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?", cv,
					new String[] { subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

	/**
	 * A null where clause and null arguments make the update apply to every row of the theme
	 * table.
	 */
	public boolean updateSubjectBeanAllUnUse() {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", "1");
			flag = theme_DBHelper
					.updateDB(getWriteDB(), TBNameInfo.TB_THEME.getKey(), null,
							cv, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	

	/**
	 * Changes only the is_dianbo column of the matching theme rows.
	 */
	public boolean updateSubjectBeanDianbBoStatus(String subjectId,String isDianBo) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("is_dianbo",isDianBo );
			flag = theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?", cv,
					new String[] { subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	
	/**
	 * Unlike updateSubjectBeanDownCount, this full rewrite also writes fileName and status from
	 * the bean, so the bean's status overrides whatever the status helpers set.
	 */
	public boolean updateSubjectByTheme(SubjectBean sb) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("fileName", sb.getFileName());
			cv.put("themeName", sb.getThemeName());
			cv.put("size", sb.getSize());
			cv.put("price", sb.getPrice());
			cv.put("useBeforePic", sb.getUseBeforePic());
			cv.put("useBehindPic", sb.getUseBehindPic());
			cv.put("type", sb.getTypeId());
			cv.put("supplier", sb.getSupplier());
			cv.put("address", sb.getAddress());
			cv.put("status", sb.getStatus());
			cv.put("themeId", sb.getThemeId());
			/**
			 * 对日期进行定义初始化
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// This uses the local formatter declared just above, which shadows the field but has
			// the same pattern, so the stored text matches what the find methods parse.
			cv.put("dataCreated", sdf.format(sb.getDateCreated()));
			cv.put("downCount", sb.getDownloadNum());
			cv.put("packageName",  sb.getPackageName());
			cv.put("description",  sb.getDescription());
			cv.put("full",  sb.getFull());
			cv.put("parameters",  sb.getParameters());
			cv.put("is_dianbo",  sb.getIsDianBo());
			flag = theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?", cv,
					new String[] { sb.getThemeId() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

	/**
	 * Returns every theme row in cursor order, or an empty list if the query fails.
	 */
	public List<SubjectBean> findAllTheme() {
		List<SubjectBean> lst = new ArrayList<SubjectBean>();
		Cursor cs = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_THEME.getKey(), null, null);
			SubjectBean sb;
			// A null cursor throws here; the catch leaves the list empty.
			while (cs.moveToNext()) {
				sb = new SubjectBean();
				int indexFileName=cs.getColumnIndex("fileName");
				int indexId = cs.getColumnIndex("_id");
				int indexThemeName = cs.getColumnIndex("themeName");
				int indexSize = cs.getColumnIndex("size");
				int indexPrice = cs.getColumnIndex("price");
				int indexUseBeforePic = cs.getColumnIndex("useBeforePic");
				int indexUseBehindPic = cs.getColumnIndex("useBehindPic");
				int indexType = cs.getColumnIndex("type");
				int indexSupplier = cs.getColumnIndex("supplier");
				int indexAddress = cs.getColumnIndex("address");
				int indexStatus = cs.getColumnIndex("status");
				int indexThemeId = cs.getColumnIndex("themeId");
				int indexDateCreated = cs.getColumnIndex("dataCreated");
				int indexDownCount = cs.getColumnIndex("downCount");
				int indexPackageName = cs.getColumnIndex("packageName");
				int indexDescription = cs.getColumnIndex("description");
				int intdexFull = cs.getColumnIndex("full");
				int indexParameters = cs.getColumnIndex("parameters");
				int indexIsDianBo = cs.getColumnIndex("is_dianbo");
				sb = new SubjectBean();
				sb.setParameters(cs.getString(indexParameters));
				sb.setFull(cs.getString(intdexFull));
				sb.setFileName(cs.getString(indexFileName));
				sb.setStatus(cs.getString(indexStatus));
				sb.setSize(cs.getString(indexSize));
				sb.setAddress(cs.getString(indexAddress));
				// A parse failure stops the loop before lst.add, so the list holds only the rows
				// read before the bad one.
				sb.setDateCreated(sdf.parse(cs.getString(indexDateCreated)));
				sb.setDownloadNum(cs.getInt(indexDownCount));
				sb.setId(cs.getInt(indexId));
				sb.setImageUrl(cs.getString(indexUseBeforePic));
				sb.setPrice(cs.getInt(indexPrice));
				sb.setUseBeforePic(cs.getString(indexUseBeforePic));
				sb.setUseBehindPic(cs.getString(indexUseBehindPic));
				sb.setSupplier(cs.getString(indexSupplier));
				sb.setThemeId(cs.getString(indexThemeId));
				sb.setThemeName(cs.getString(indexThemeName));
				sb.setTypeId(cs.getInt(indexType));
				sb.setTypeName("");
				sb.setPackageName(cs.getString(indexPackageName));
				sb.setDescription(cs.getString(indexDescription));
				sb.setIsDianBo(cs.getString(indexIsDianBo));
				// Only fully built beans are appended, one per row.
				lst.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		return lst;
	}

	/**
	 * Returns the first row with status "2", or null when none exists or the read fails.
	 */
	public SubjectBean findTbThemeUseNow() {
		Cursor cs = null;
		SubjectBean sb = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_THEME.getKey(), " status=?",
					new String[] { "2" });
			// With no null check on cs, a null cursor throws; the catch handles it and null is
			// returned.
			if (cs.moveToFirst()) {
				sb = new SubjectBean();
				int indexFileName=cs.getColumnIndex("fileName");
				int indexId = cs.getColumnIndex("_id");
				int indexThemeName = cs.getColumnIndex("themeName");
				int indexSize = cs.getColumnIndex("size");
				int indexPrice = cs.getColumnIndex("price");
				int indexUseBeforePic = cs.getColumnIndex("useBeforePic");
				int indexUseBehindPic = cs.getColumnIndex("useBehindPic");
				int indexType = cs.getColumnIndex("type");
				int indexSupplier = cs.getColumnIndex("supplier");
				int indexAddress = cs.getColumnIndex("address");
				int indexStatus = cs.getColumnIndex("status");
				int indexThemeId = cs.getColumnIndex("themeId");
				int indexDateCreated = cs.getColumnIndex("dataCreated");
				int indexDownCount = cs.getColumnIndex("downCount");
				int indexPackageName = cs.getColumnIndex("packageName");
				int indexDescription = cs.getColumnIndex("description");
				int indexFull = cs.getColumnIndex("full");
				int indexParameters = cs.getColumnIndex("parameters");
				int indexIsDianBo = cs.getColumnIndex("is_dianbo");
				sb = new SubjectBean();
				sb.setParameters(cs.getString(indexParameters));
				sb.setFull(cs.getString(indexFull));
				sb.setFileName(cs.getString(indexFileName));
				sb.setStatus(cs.getString(indexStatus));
				sb.setSize(cs.getString(indexSize));
				sb.setAddress(cs.getString(indexAddress));
				// As in findTBTheme, a parse failure here returns a partly filled bean, not null.
				sb.setDateCreated(sdf.parse(cs.getString(indexDateCreated)));
				sb.setDownloadNum(cs.getInt(indexDownCount));
				sb.setId(cs.getInt(indexId));
				sb.setImageUrl(cs.getString(indexUseBeforePic));
				sb.setPrice(cs.getInt(indexPrice));
				sb.setUseBeforePic(cs.getString(indexUseBeforePic));
				sb.setUseBehindPic(cs.getString(indexUseBehindPic));
				sb.setSupplier(cs.getString(indexSupplier));
				sb.setThemeId(cs.getString(indexThemeId));
				sb.setThemeName(cs.getString(indexThemeName));
				sb.setTypeId(cs.getInt(indexType));
				sb.setTypeName("");
				sb.setPackageName(cs.getString(indexPackageName));
				sb.setDescription(cs.getString(indexDescription));
				sb.setIsDianBo(cs.getString(indexIsDianBo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null && theme_DBHelper != null)
				cs.close();
			closeReadDB();
		}
		return sb;
	}

	// 签名表的相关操作
	public SignAll findSignByTargetPhone(String callOutPhoneNum) {
		// Looks up by tb_phone and maps only the first match; returns null when no row matches.
		Cursor cs = null;
		SignAll si = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_SIGN_ALL.getKey(), " tb_phone=?",
					new String[] { callOutPhoneNum });
			if (cs.moveToFirst()) {
				
				 //把数据库的字段与bean类相对应 
				int indextb_id = cs.getColumnIndex("_id");
				int indextb_iscom = cs.getColumnIndex("tb_iscom");
				int indextb_phone = cs.getColumnIndex("tb_phone");
				int indextb_comid = cs.getColumnIndex("tb_comid");
				int indextb_comname = cs.getColumnIndex("tb_comname");
				int indextb_comsignimage = cs.getColumnIndex("tb_comsignimage");
				int indextb_comsignimage_url = cs
						.getColumnIndex("tb_comsignimage_url");
				int indextb_comsigntext = cs.getColumnIndex("tb_comsigntext");
				int indextb_comlogo = cs.getColumnIndex("tb_comlogo");
				int indextb_comlogo_url = cs.getColumnIndex("tb_comlogo_url");
				int indextb_comdep = cs.getColumnIndex("tb_comdep");
				int indextb_comocc = cs.getColumnIndex("tb_comocc");
				int indextb_usersigntext = cs.getColumnIndex("tb_usersigntext");
				int indextb_usersignimage = cs.getColumnIndex("tb_usersignimage");
				int indextb_usersignimage_url = cs.getColumnIndex("tb_usersignimage_url");
				int indextb_username = cs.getColumnIndex("tb_username");
				int indextb_createtime = cs.getColumnIndex("tb_createtime");
				int indextb_time = cs.getColumnIndex("tb_time");
				int indexweeklimite=cs.getColumnIndex("weeklimite");
				int indexbegintime=cs.getColumnIndex("begintime");
				int indexendtime=cs.getColumnIndex("endtime");
				si = new SignAll();
				si.setTb_comdep(cs.getString(indextb_comdep));
				si.setTb_comid(cs.getString(indextb_comid));
				si.setTb_comlogo(cs.getString(indextb_comlogo));
				si.setTb_comlogo_url(cs.getString(indextb_comlogo_url));
				si.setTb_comname(cs.getString(indextb_comname));
				si.setTb_comocc(cs.getString(indextb_comocc));
				si.setTb_comsignimage(cs.getString(indextb_comsignimage));
				si.setTb_comsignimage_url(cs.getString(indextb_comsignimage_url));
				si.setTb_comsigntext(cs.getString(indextb_comsigntext));
				// A null or unparsable tb_createtime throws after si is created, so the caller
				// gets a bean with only the nine company fields set above.
				si.setTb_createtime(sdf.parse(cs.getString(indextb_createtime)));
				si.setTb_id(cs.getInt(indextb_id));
				si.setTb_iscom(cs.getString(indextb_iscom));
				si.setTb_phone(cs.getString(indextb_phone));
				si.setTb_username(cs.getString(indextb_username));
				si.setTb_usersignimage(cs.getString(indextb_usersignimage));
				si.setTb_usersignimage_url(cs.getString(indextb_usersignimage_url));
				si.setTb_usersigntext(cs.getString(indextb_usersigntext));
				si.setTb_time(cs.getString(indextb_time));
				si.setWeeklimite(cs.getString(indexweeklimite));
				si.setBegintime(cs.getString(indexbegintime));
				si.setEndtime(cs.getString(indexendtime));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		return si;
	}

	/**
	 * Matches rows on tb_phone and never writes tb_phone itself. tb_comsignimage, tb_comlogo and
	 * tb_usersignimage are not written either, so their stored values survive the update.
	 */
	public boolean updateSignAll(SignAll newSign) {
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("tb_iscom", newSign.getTb_iscom());
			cv.put("tb_comid", newSign.getTb_comid());
			cv.put("tb_comname", newSign.getTb_comname());
			cv.put("tb_comsignimage_url", newSign.getTb_comsignimage_url());
			cv.put("tb_comsigntext", newSign.getTb_comsigntext());
			cv.put("tb_comlogo_url", newSign.getTb_comlogo_url());
			cv.put("tb_comdep", newSign.getTb_comdep());
			cv.put("tb_comocc", newSign.getTb_comocc());
			cv.put("tb_usersigntext", newSign.getTb_usersigntext());
			cv.put("tb_usersignimage_url", newSign.getTb_usersignimage_url());
			cv.put("tb_username", newSign.getTb_username());
			// A null creation time makes format throw; the catch skips the update, and false is
			// returned.
			cv.put("tb_createtime", sdf.format(newSign.getTb_createtime()));
			cv.put("tb_time", newSign.getTb_time());
			cv.put("weeklimite", newSign.getWeeklimite());
			cv.put("begintime", newSign.getBegintime());
			cv.put("endtime", newSign.getEndtime());
			flag = theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_SIGN_ALL.getKey(), " tb_phone=?", cv,
					new String[] { newSign.getTb_phone() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

	// 把个人签名信息插入到数据库中
	public boolean insertSignAll(SignAll newSign) {
		// Inserts without checking whether tb_phone already exists, so callers decide between this
		// and updateSignAll, for example by calling findSignByTargetPhone first.
		boolean flag = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("tb_phone", newSign.getTb_phone());
			cv.put("tb_iscom", newSign.getTb_iscom());
			cv.put("tb_comid", newSign.getTb_comid());
			cv.put("tb_comname", newSign.getTb_comname());
			cv.put("tb_comsignimage_url", newSign.getTb_comsignimage_url());
			cv.put("tb_comsigntext", newSign.getTb_comsigntext());
			cv.put("tb_comlogo_url", newSign.getTb_comlogo_url());
			cv.put("tb_comdep", newSign.getTb_comdep());
			cv.put("tb_comocc", newSign.getTb_comocc());
			cv.put("tb_usersigntext", newSign.getTb_usersigntext());
			cv.put("tb_usersignimage_url", newSign.getTb_usersignimage_url());
			cv.put("tb_username", newSign.getTb_username());
			cv.put("tb_createtime", sdf.format(newSign.getTb_createtime()));
			cv.put("tb_time", newSign.getTb_time());
			cv.put("weeklimite", newSign.getWeeklimite());
			cv.put("begintime", newSign.getBegintime());
			cv.put("endtime", newSign.getEndtime());
			flag = theme_DBHelper.insertDB(getWriteDB(),
					TBNameInfo.TB_SIGN_ALL.getKey(), cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}

	/**
	 * Stores, in tb_usersignimage, the value ContentData.getFileName returns for the image URL, on
	 * every row with the sign's phone. This fills one of the columns updateSignAll leaves
	 * untouched.
	 */
	public void updateSignAllUserImage(SignAll sign) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("tb_usersignimage",
					ContentData.getFileName(sign.getTb_usersignimage_url()));
			theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_SIGN_ALL.getKey(), " tb_phone=?", cv,
					new String[] { sign.getTb_phone() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
	}

	/**
	 * 按状态查询短信
	 */
	public List<MessageBean> findAllUnReadMessage(String status) {
		// The status to match is the argument, whatever the method name says; the datecreated text
		// is kept as a string and not parsed.
		List<MessageBean> lst = new ArrayList<MessageBean>();
		Cursor cs = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_MSG.getKey(), " status=?",
					new String[] { status });
			MessageBean sb;
			// A null cursor throws here; the catch then returns the empty list.
			while (cs.moveToNext()) {
				int indexId = cs.getColumnIndex("_id");
				int indexMid = cs.getColumnIndex("mid");
				int indexTitle = cs.getColumnIndex("title");
				int indexDatecreated = cs.getColumnIndex("datecreated");
				int indexContent = cs.getColumnIndex("content");
				int indexSenderphone = cs.getColumnIndex("senderphone");
				int indexPackagename = cs.getColumnIndex("packagename");
				int indexParameter=cs.getColumnIndex("parameter");
				int indexStatus=cs.getColumnIndex("status");
				sb = new MessageBean();
				sb.setId(cs.getInt(indexId));
				sb.setMid(cs.getString(indexMid));
				sb.setTitle(cs.getString(indexTitle));
				sb.setSenderphone(cs.getString(indexSenderphone));
				sb.setContent(cs.getString(indexContent));
				sb.setStatus(cs.getString(indexStatus));
				sb.setDatecreated(cs.getString(indexDatecreated));
				sb.setParameter(cs.getString(indexParameter));
				sb.setPackagename(cs.getString(indexPackagename));
				lst.add(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		return lst;
	}

	/**
	 * Returns the first message whose mid matches, or null.
	 */
	public MessageBean findMessageByMid(String mid) {
		Cursor cs = null;
		MessageBean si = null;
		try {
			cs = theme_DBHelper.selectDB(getReadDB(),
					TBNameInfo.TB_MSG.getKey(), " mid=?",
					new String[] { mid });
			if (cs.moveToFirst()) {
				/** 把数据库的字段跟bean类相对应 **/
				int indexId = cs.getColumnIndex("_id");
				int indexMid = cs.getColumnIndex("mid");
				int indexTitle = cs.getColumnIndex("title");
				int indexDatecreated = cs.getColumnIndex("datecreated");
				int indexContent = cs.getColumnIndex("content");
				int indexSenderphone = cs.getColumnIndex("senderphone");
				int indexStatus=cs.getColumnIndex("status");
				int indexPackagename = cs.getColumnIndex("packagename");
				int indexParameter=cs.getColumnIndex("parameter");
				si = new MessageBean();
				si.setId(cs.getInt(indexId));
				si.setMid(cs.getString(indexMid));
				si.setTitle(cs.getString(indexTitle));
				si.setSenderphone(cs.getString(indexSenderphone));
				si.setContent(cs.getString(indexContent));
				si.setStatus(cs.getString(indexStatus));
				si.setDatecreated(cs.getString(indexDatecreated));
				si.setParameter(cs.getString(indexParameter));
				si.setPackagename(cs.getString(indexPackagename));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		return si;
	}

	/**
	 * Matches on the numeric _id, which is turned into text by appending an empty string, so id 7
	 * becomes "7". mid, status and senderphone are not changed.
	 */
	public void updateMessage(MessageBean mbb) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("title", mbb.getTitle());
			cv.put("datecreated", mbb.getDatecreated());
			cv.put("content", mbb.getContent());
			cv.put("parameter", mbb.getParameter());
			cv.put("packagename", mbb.getPackagename());
			theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_MSG.getKey(), "_id=?", cv,
					new String[] { mbb.getId()+"" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
	}

	/**
	 * Inserts without checking mid for an existing row, so inserting the same message twice stores
	 * two rows.
	 */
	public void insertMessage(MessageBean mbb) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("mid", mbb.getMid());
			cv.put("title", mbb.getTitle());
			cv.put("datecreated", mbb.getDatecreated());
			cv.put("content", mbb.getContent());
			cv.put("status", mbb.getStatus());
			cv.put("senderphone", mbb.getSenderphone());
			cv.put("parameter", mbb.getParameter());
			cv.put("packagename", mbb.getPackagename());
			theme_DBHelper.insertDB(getWriteDB(),
					TBNameInfo.TB_MSG.getKey(), cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
	}
	
	/**
	 * Writes status "1" by _id whatever the current status is; no other column changes.
	 */
	public void updateMessageStatus(MessageBean mbb) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", "1");
			theme_DBHelper.updateDB(getWriteDB(),
					TBNameInfo.TB_MSG.getKey(), "_id=?", cv,
					new String[] { mbb.getId()+"" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
	}

	/**
	 * Removes every theme row with the given id and returns the helper's result.
	 */
	public boolean deleteThemeById(String themeId) {
		boolean flag = false;
		try {
			flag = theme_DBHelper.deleteDB(getWriteDB(),
					TBNameInfo.TB_THEME.getKey(), " themeId=?",
					new String[] { themeId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteDB();
		}
		return flag;
	}
	
	
	
	
	
	/**
	 * Queries guanduan_tbl by phoneNum and maps only the first match; _id is read as a string to
	 * match the bean's setter.
	 */
	public GuaDuanBean GD_QueryItem(String phoneNum) 
	{
	    
	    GuaDuanBean ibean = null;
	    Cursor cs = null;
	    try 
	    {
	        // The where clause concatenates to " phoneNum=?", and the phone number is bound as an
	        // argument rather than spliced into the SQL.
	        cs = theme_DBHelper.selectDB(getReadDB(),"guanduan_tbl"," " + "phoneNum" + "=?",new String[]{phoneNum} );
	        if (cs != null && cs.moveToFirst() ) 
	        {
	            int indexId = cs.getColumnIndex("_id");
	            int indexPhoneNum = cs.getColumnIndex("phoneNum");
	            int indexDuanLian = cs.getColumnIndex("duanLian");
	            int indexSendNums = cs.getColumnIndex("sendNums");
	            int indexDateTime = cs.getColumnIndex("dateTime");
	            ibean = new GuaDuanBean();
	            ibean.set_id(cs.getString(indexId));
	            ibean.setPhoneNum(cs.getString(indexPhoneNum));
	            ibean.setDuanLian(cs.getString(indexDuanLian));
	            ibean.setSendNums(cs.getString(indexSendNums));
	            ibean.setDateTime(cs.getString(indexDateTime));
	        }
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    finally 
	    {
	        if (cs != null)
	            cs.close();
	        closeReadDB();
	    }
	    
	    return ibean;
	}
	
	
	/**
     * 根据电话号码查询当前是否存在
     */
    public boolean GD_checkPhoneNum(String phoneNum) 
    {
        // Returns true when at least one row has this phone number; on any failure it returns
        // false, which makes GD_insertItem try a plain insert.
        boolean flag = false;
        Cursor cs = null;
        try {
            cs = theme_DBHelper.selectDB(getReadDB(),"guanduan_tbl"," " + "phoneNum" + "=?",
                    new String[] { phoneNum });
            if (cs != null && cs.moveToFirst() )
                flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null)
                cs.close();
            closeReadDB();
        }
        return flag;
    }
	
	
    /**
     * Acts as an insert-or-update keyed by phone number. When GD_checkPhoneNum finds the number,
     * GD_updateItem does the write. Otherwise a new row is inserted, so when this path is taken,
     * calls stay at one row per number.
     */
    public boolean GD_insertItem(GuaDuanBean ibean) {
        boolean flag = false;
        if (ibean != null ) 
        {
            try {
                // GD_checkPhoneNum opens and closes its own read handle before any write handle is
                // opened here.
                if(GD_checkPhoneNum(ibean.getPhoneNum()))//通过电话号码查询是否已有挂断的
                {
                    flag = GD_updateItem(ibean);//更新挂段的一些数据
                    // This return still runs the finally block, which is harmless because
                    // GD_updateItem has already closed and cleared writeDB. The log line below is
                    // skipped; GD_updateItem logs for itself.
                    return flag;
                }
                else
                {
                    ContentValues cv = new ContentValues();
                    cv.put("phoneNum", ibean.getPhoneNum());
                    cv.put("duanLian", ibean.getDuanLian());
                    cv.put("sendNums", ibean.getSendNums());
                    cv.put("dateTime", ibean.getDateTime());
                    flag=  theme_DBHelper.insertDB(getWriteDB(), "guanduan_tbl", cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeWriteDB();
            }
            // Reached only on the insert path or after an exception, and never for a null bean.
            Log.e(TAG, "GB_insertItem is:"+ flag);
        }
        return flag;
    }
	
    /**
     * Rewrites all four columns of the rows matching the bean's phone number, including phoneNum
     * with the value it already has; a null bean returns false without touching the database.
     */
    public boolean GD_updateItem(GuaDuanBean ibean) {
        boolean flag = false;
        if (ibean != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("phoneNum", ibean.getPhoneNum());
                cv.put("duanLian", ibean.getDuanLian());
                cv.put("sendNums", ibean.getSendNums());
                cv.put("dateTime", ibean.getDateTime());
                flag = theme_DBHelper.updateDB(getWriteDB(), "guanduan_tbl",
                        " " + "phoneNum" + "=?", cv,
                        new String[] { ibean.getPhoneNum() });
            } catch (Exception e) {
                e.printStackTrace(); 
            } finally {
                closeWriteDB();
            }
            Log.e(TAG, "GD_updateItem is:" + flag);
        }
        return flag;
    }

    
    /**
     * Sets only dateTime and sendNums on the guanduan_tbl rows with the given phoneNum.
     */
    public boolean GD_updateSendNums(String phoneNum,String dateTime, String sendNums) {
        // There is no null check on the arguments here; whatever the helper returns when no row
        // has this number is passed straight back.
        boolean flag = false;
        
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("dateTime", dateTime);
                    cv.put("sendNums", sendNums);
                    flag = theme_DBHelper.updateDB(getWriteDB(),
                            "guanduan_tbl", " " + "phoneNum"
                                    + "=?", cv, new String[] { phoneNum });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeWriteDB();
                }
                // Logs after the finally block has closed the handle, so the result is logged on
                // success and on failure alike.
                Log.e(TAG, "GD_updateSendNums is:" + flag);
            
        return flag;
    }
    
    

}
