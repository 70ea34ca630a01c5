/*
 * Singleton that reads and writes the app's local database tables (UserInfo, cities, type,
 * typeSecond) through DataBaseManager. Each method gets the manager with
 * DataBaseManager.getInstance(context) and builds a query or ContentValues. It catches every
 * Exception inside its try block, prints the stack trace and returns a fallback: false, null, an
 * empty or partial list, or an empty string. Read methods share one pattern: moveToFirst, then a
 * loop of getCount() passes that copies columns by name and calls moveToNext. User-row writes key
 * on the username of MyApplication.userInfo, so that object must be loaded before
 * writeDataToDataBases or setDBPWD is called.
 */
package com.cyvevo.udangqi.youdangqi.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.entity.TypeSecond;
import com.cyvevo.udangqi.youdangqi.manager.DataBaseManager;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
	private DbUtil() {
	}

	/**
	 * Created eagerly when the class loads; with the private constructor this is the only instance
	 * getInstance returns.
	 */
	private static DbUtil dbUtil = new DbUtil();

	public static DbUtil getInstance() {
		return dbUtil;
	}

	/**
	 * Upserts the logged-in user. Every field of MyApplication.userInfo is copied into
	 * ContentValues, then a lookup by username chooses an insert when no row matches and an update
	 * of all matching rows otherwise. Returns false only when the query or write throws; userInfo
	 * is read before the try, so a null userInfo throws to the caller instead.
	 */
	public boolean writeDataToDataBases(Context context) {
		boolean isSucceed = true;
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from UserInfo where userName=?"; // 查询的语句
		String[] selectionArgs = { MyApplication.userInfo.getUsername() };

		PersonalInformation info = MyApplication.userInfo;
		ContentValues cv = new ContentValues();
		Log.d("readDataBases", info + "--00000000" + info.getUser_id() + "---" + info.getUsername() + "---" + info.getRname());
		cv.put("user_id", info.getUser_id());
		cv.put("username", info.getUsername());
		cv.put("rname", info.getRname());
		cv.put("sex", info.getSex());
		cv.put("qr_code", info.getQr_code());
		cv.put("email", info.getEmail());
		cv.put("mobile", info.getMobile());
		cv.put("avatar", info.getAvatar());
		cv.put("about", info.getAbout());
		cv.put("user_group_id", info.getUser_group_id());
		cv.put("password", info.getPassword());
		cv.put("city", info.getCity());
		cv.put("user_token", info.getUser_token());
		cv.put("createtime", info.getCreatetime());
		cv.put("updatetime", info.getUpdatetime());
		cv.put("status", info.getStatus());
		cv.put("is_login", info.getIs_login());
		cv.put("registration_id", info.getRegistration_id());
		cv.put("platform", info.getPlatform());
		cv.put("domain_admin_id", info.getDomain_admin_id());
		cv.put("push_number", info.getPush_number());
		cv.put("system_version", info.getSystem_version());
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			// Zero rows for this username means a first save, so a new row is inserted; otherwise
			// the existing row is overwritten with the same values.
			if (cursor.getCount() == 0) {
				Log.d("readDataBases", "---------------1新建");
				dbManager.insertData("Userinfo", cv);
			} else {
				Log.d("readDataBases", "---------------1更新");
				dbManager.updataData("UserInfo", cv, " userName=?", selectionArgs);
			}
			cursor.close();

		} catch (Exception e) {
			isSucceed = false;
			e.printStackTrace();
		}
		return isSucceed;
	}

	/**
	 * Sets isnormal to "1" on the cities row matched by city code, rewriting aleph and name from
	 * the same SortModel; readNormalCityFromDb returns only rows flagged this way. Failures are
	 * logged and swallowed, so the void caller gets no signal.
	 */
	public void updateCityToNormal(Context context, SortModel sortModel) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		ContentValues cv = new ContentValues();
		String[] city = { sortModel.getCity() };
		cv.put("city", sortModel.getCity());
		cv.put("aleph", sortModel.getSortLetters());
		cv.put("isnormal", "1");
		cv.put("name", sortModel.getName());

		try {
			dbManager.updataData("cities", cv, " city=?", city);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirror of updateCityToNormal that writes isnormal "0", which drops the city from
	 * readNormalCityFromDb results.
	 */
	public void updateToUnNormal(Context context, SortModel sortModel) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		ContentValues cv = new ContentValues();
		String[] city = { sortModel.getCity() };
		cv.put("city", sortModel.getCity());
		cv.put("aleph", sortModel.getSortLetters());
		cv.put("isnormal", "0");
		cv.put("name", sortModel.getName());

		try {
			dbManager.updataData("cities", cv, " city=?", city);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rewrites the type row matched by auction_calendar_type_id with the given isnormal flag and
	 * the object's other fields; readTypeFromDb lists only rows whose isnormal equals "1".
	 */
	public void updateIf_Is_NormalT(Context context, HotTypeJson.Type t, int ismormal) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		ContentValues cv = new ContentValues();
		String[] id = { t.auction_calendar_type_id };
		cv.put("auction_calendar_type_id", t.auction_calendar_type_id);
		cv.put("parentid", t.parentid);
		cv.put("name", t.name);
		cv.put("isnormal", ismormal);
		cv.put("listorder", t.listorder);
		cv.put("about", t.about);

		try {
			dbManager.updataData("type", cv, " auction_calendar_type_id=?", id);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the stored user. Every UserInfo row is read, and each pass replaces info with a new
	 * PersonalInformation, so with several rows the last one in cursor order wins; an empty table
	 * returns null. If a read throws midway, the last fully built object (or null) is returned.
	 */
	public PersonalInformation readDataBases(Context context) {
		PersonalInformation info = null;
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from UserInfo "; // 查询的语句
		try {
			Log.d("readDataBases", "---------------0-----------");
			Cursor cursor = dbManager.queryData2Cursor(strQuery, null);
			Log.d("readDataBases", "---------------1" + cursor.getCount());
			// On an empty result moveToFirst finds no row, but getCount() is 0, so the loop body
			// never reads a column.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String username = cursor.getString(cursor.getColumnIndex("userName"));

				String sex = cursor.getString(cursor.getColumnIndex("sex"));
				String rname = cursor.getString(cursor.getColumnIndex("rname"));
				String qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));
				String email = cursor.getString(cursor.getColumnIndex("email"));
				Log.d("readDataBases", "---------------2");
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				String createtime = cursor.getString(cursor.getColumnIndex("createtime"));
				String updatetime = cursor.getString(cursor.getColumnIndex("updatetime"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				Log.d("readDataBases", mobile + "-" + createtime + "-" + updatetime + "-" + status + "-" + avatar);
				String user_group_id = cursor.getString(cursor.getColumnIndex("user_group_id"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String about = cursor.getString(cursor.getColumnIndex("about"));
				String is_login = cursor.getString(cursor.getColumnIndex("is_login"));

				String registration_id = cursor.getString(cursor.getColumnIndex("registration_id"));
				Log.d("readDataBases", "---------------5");
				String platform = cursor.getString(cursor.getColumnIndex("platform"));
				String push_number = cursor.getString(cursor.getColumnIndex("push_number"));
				String user_token = cursor.getString(cursor.getColumnIndex("user_token"));
				String system_version = cursor.getString(cursor.getColumnIndex("system_version"));
				String domain_admin_id = cursor.getString(cursor.getColumnIndex("domain_admin_id"));
				String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				Log.d("readDataBases", cursor.getString(cursor.getColumnIndex("userName")));

				info = new PersonalInformation();
				info.setInfo(username, sex, rname, qr_code, email, mobile, createtime, updatetime, status, avatar, user_group_id, city, about, is_login, registration_id, platform, push_number, user_token, system_version, domain_admin_id, user_id, password);

				LogUtils.i(rname + username + email + city + sex + mobile);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Inserts one cities row per SortModel with city, aleph and name only; isnormal is not set
	 * here. Stops at the first exception and returns false, and this method does not remove rows
	 * inserted before it. An empty list inserts nothing and returns true.
	 */
	public boolean writeCityToDb(Context act, List<SortModel> allCity) {
		DataBaseManager dbManager = DataBaseManager.getInstance(act);
		try {

			for (SortModel sortModel : allCity) {
				ContentValues cv = new ContentValues();
				cv.put("city", sortModel.getCity());
				cv.put("aleph", sortModel.getSortLetters());
				cv.put("name", sortModel.getName());
				dbManager.insertData("cities", cv);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same pattern for types; every row written by one call gets the single isNormal value passed
	 * in.
	 */
	public boolean writeTypeToDb(Context act, List<HotTypeJson.Type> typeList, int isNormal) {
		DataBaseManager dbManager = DataBaseManager.getInstance(act);
		try {

			for (HotTypeJson.Type t : typeList) {
				ContentValues cv = new ContentValues();
				cv.put("auction_calendar_type_id", t.auction_calendar_type_id);
				cv.put("parentid", t.parentid);
				cv.put("name", t.name);
				cv.put("isnormal", isNormal);
				cv.put("listorder", t.listorder);
				cv.put("about", t.about);
				dbManager.insertData("type", cv);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns types whose isnormal column equals the text "1", in query order; the isnormal value
	 * itself is not copied onto the returned objects. On failure the list keeps whatever rows were
	 * added before the exception.
	 */
	public List<HotTypeJson.Type> readTypeFromDb(Context context) {
		List<HotTypeJson.Type> typeList = new ArrayList<HotTypeJson.Type>();
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from type  where isnormal=\"1\""; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String auction_calendar_type_id = cursor.getString(cursor.getColumnIndex("auction_calendar_type_id"));
				String parentid = cursor.getString(cursor.getColumnIndex("parentid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));

				String listorder = cursor.getString(cursor.getColumnIndex("listorder"));
				String about = cursor.getString(cursor.getColumnIndex("about"));

				// Type is a non-static inner class, so each row needs an enclosing HotTypeJson
				// instance; a fresh one is created per row.
				HotTypeJson htj = new HotTypeJson();
				HotTypeJson.Type t = htj.new Type();

				t.auction_calendar_type_id = auction_calendar_type_id;
				t.parentid = parentid;
				t.name = name;
				t.listorder = listorder;
				t.about = about;
				typeList.add(t);

				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return typeList;
	}

	/**
	 * Like readTypeFromDb but without the filter, and it also copies isnormal as a string, so
	 * callers can check each row's flag.
	 */
	public List<HotTypeJson.Type> readAllTypeFromDb(Context context) {
		List<HotTypeJson.Type> typeList = new ArrayList<HotTypeJson.Type>();
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from type  "; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String auction_calendar_type_id = cursor.getString(cursor.getColumnIndex("auction_calendar_type_id"));
				String parentid = cursor.getString(cursor.getColumnIndex("parentid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String isnormal = cursor.getString(cursor.getColumnIndex("isnormal"));
				String listorder = cursor.getString(cursor.getColumnIndex("listorder"));
				String about = cursor.getString(cursor.getColumnIndex("about"));

				HotTypeJson htj = new HotTypeJson();
				HotTypeJson.Type t = htj.new Type();

				t.auction_calendar_type_id = auction_calendar_type_id;
				t.parentid = parentid;
				t.name = name;
				t.listorder = listorder;
				t.about = about;
				t.isnormal = isnormal;
				typeList.add(t);

				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return typeList;
	}

	/**
	 * Returns every city row, including its isnormal flag as text; an empty table or a failed
	 * query yields an empty list, never null.
	 */
	public List<SortModel> readCityFromDb(Context context) {
		List<SortModel> allCity = new ArrayList<SortModel>();
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from cities"; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String aleph = cursor.getString(cursor.getColumnIndex("aleph"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String isnormal = cursor.getString(cursor.getColumnIndex("isnormal"));
				SortModel sm = new SortModel();
				sm.setCity(city);
				sm.setName(name);
				sm.setSortLetters(aleph);
				sm.setIsnormal(isnormal);
				allCity.add(sm);

				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return allCity;

	}

	/**
	 * Same as readCityFromDb, restricted to rows whose isnormal equals "1", such as those set by
	 * updateCityToNormal.
	 */
	public List<SortModel> readNormalCityFromDb(Context context) {
		List<SortModel> allCity = new ArrayList<SortModel>();
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from cities where isnormal=\"1\""; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String aleph = cursor.getString(cursor.getColumnIndex("aleph"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String isnormal = cursor.getString(cursor.getColumnIndex("isnormal"));
				SortModel sm = new SortModel();
				sm.setCity(city);
				sm.setName(name);
				sm.setSortLetters(aleph);
				sm.setIsnormal(isnormal);
				allCity.add(sm);

				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return allCity;

	}

	/**
	 * Maps a city code to its name using the first matching row. With no match the cursor has no
	 * row to read, so getString throws, the catch swallows it, and the initial empty string is
	 * returned. getCityIDFromName returns null in the same case.
	 */
	public String getCityNameFromID(String id, Context context) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from cities where city=?"; // 查询的语句
		String[] selectionArgs = { id }; // 查询的语句中“？”的替代值
		String name = "";
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Reverse lookup from city name to code; null when nothing matches or the query fails. If
	 * several rows share a name, the first row the query returns wins.
	 */
	public String getCityIDFromName(String name, Context context) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from cities where name=?"; // 查询的语句
		String[] selectionArgs = { name }; // 查询的语句中“？”的替代值
		String id = null;
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			id = cursor.getString(cursor.getColumnIndex("city"));
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Overwrites only the password column of the current user's row. Everything, including reading
	 * MyApplication.userInfo, is inside the try, so any failure returns false. It returns true
	 * whenever no exception occurs, whether or not a row matched.
	 */
	public boolean setDBPWD(String pwd, Context context) {
		boolean isSucceed = true;
		try {
			DataBaseManager dbManager = DataBaseManager.getInstance(context);
			String[] selectionArgs = { MyApplication.userInfo.getUsername() };

			ContentValues cv = new ContentValues();
			cv.put("password", pwd);

			dbManager.updataData("UserInfo", cv, "userName=?", selectionArgs);

		} catch (Exception e) {
			e.printStackTrace();
			isSucceed = false;
		}
		return isSucceed;
	}

	/**
	 * The statement has no where clause, so every UserInfo row is deleted and readDataBases then
	 * returns null. Returns true unless the delete throws.
	 */
	public boolean delPwd(String account, Context context) {
		boolean isSucceed = false;
		DataBaseManager dbManager = DataBaseManager.getInstance(context);

		String sql = "delete  from UserInfo "; // 删除的语句
		String[] selectionArgs = {}; // 删除的语句中“？”的替代值
		try {
			dbManager.deleteDataBySql(sql, selectionArgs);
			isSucceed = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSucceed;
	}

	/**
	 * Treats the type table as already filled only when it holds more than 22 rows: 22 rows gives
	 * false, 23 gives true. A failed query also gives false.
	 */
	public boolean hasLocalType(Context context) {
		boolean hasLocal = false;
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from type "; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);

			if (cursor.getCount() > 22) {
				hasLocal = true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasLocal;
	}

	/**
	 * Looks up a type's name by id from the first matching row; null when there is no match or the
	 * query throws. CacheUtil.getTypeByID delegates here.
	 */
	public String getTypeNameFromID(String id, Context context) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from type where auction_calendar_type_id=?"; // 查询的语句
		String[] selectionArgs = { id }; // 查询的语句中“？”的替代值
		String name = null;
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Inserts one typeSecond row per item with type_id and name; returns false at the first
	 * failure, after earlier rows were already inserted.
	 */
	public boolean writeTypeSecondToDb(Context context, List<TypeSecond> typeList) {
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		try {
			for (TypeSecond typeSecond : typeList) {
				ContentValues cv = new ContentValues();
				cv.put("type_id", typeSecond.type_id);
				cv.put("name", typeSecond.name);

				Log.d("writeTypeSecondToDb", typeSecond.name + "------" + typeSecond.type_id);
				dbManager.insertData("typeSecond", cv);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Counterpart of getTypeNameFromID for typeSecond. On any exception it returns null straight
	 * from the catch, so the trailing log line only runs after a successful read.
	 */
	public String getTypeNameSecondFromID(String id, Context context) {
		Log.d("writeTypeTodb", "ffffffffffffffffffffff");
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from typeSecond where type_id=?"; // 查询的语句
		String[] selectionArgs = { id }; // 查询的语句中“？”的替代值
		String name = null;
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Log.d("getTypeNameFromID", "name===" + name + "---type_id===" + id);

		return name;
	}

	/**
	 * Same threshold check as hasLocalType, applied to typeSecond with a limit of 30: 30 rows
	 * gives false, 31 gives true.
	 */
	public boolean hasLocalTypeSecond(Context context) {
		boolean hasLocal = false;
		DataBaseManager dbManager = DataBaseManager.getInstance(context);
		String strQuery = "select  *  from typeSecond "; // 查询的语句
		String[] selectionArgs = {}; // 查询的语句中“？”的替代值
		try {
			Cursor cursor = dbManager.queryData2Cursor(strQuery, selectionArgs);

			if (cursor.getCount() > 30) {
				hasLocal = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasLocal;
	};

}
