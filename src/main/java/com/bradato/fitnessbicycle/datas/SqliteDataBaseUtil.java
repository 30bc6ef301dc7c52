/*
 * Keeps cycling workout figures in a private SQLite database. One table holds up to seven daily
 * rows of distance and calorie, and max_record holds best-day figures and running totals. Callers
 * get the shared instance and call init to open the database and create both tables. saveRecorder
 * then adds a session, and queryRecord and queryMaxTable read the data back; until init has run,
 * these return early or give empty arrays. Dates are yyyy-MM-dd text, and a day's row is matched
 * against today's date from the system clock.
 */
package com.bradato.fitnessbicycle.datas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SqliteDataBaseUtil {
	//单例
	private static SqliteDataBaseUtil baseUtil;
	//数据库名称
	private String dbName="mydb";
	Context context;
	//数据库
	private SQLiteDatabase database;

	/**
	 * Uses the same yyyy-MM-dd pattern as the date columns, so plain string equality can match
	 * stored rows against today.
	 */
	private DateFormat df;

	private DecimalFormat format;
	/**
	 * 构造函数
	 * @param context
	 */
	private SqliteDataBaseUtil(Context context){
		this.context=context;
		df = new SimpleDateFormat("yyyy-MM-dd");
		format = new DecimalFormat("#.##");
	}
	/**
	 * 获取实例
	 * @param context
	 */
	public static SqliteDataBaseUtil instance(Context context){
		// Created lazily on first call; the context from that first call is kept, and contexts
		// passed later are ignored.
		if(baseUtil==null){
			baseUtil=new SqliteDataBaseUtil(context);
		}
		return baseUtil;
	}
	/**
	 * 
	 * @Description 创建数据库和查询表
	 * @return 返回既定类型的数据库
	 */
	public SQLiteDatabase init(){
		// Opens only when there is no handle or it was closed, so repeated calls reuse one handle;
		// "if not exists" keeps existing rows.
		if(database==null||!database.isOpen()){
			database=context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			String sqlCreateTable="create table if not exists local_data "
					+ "(_id integer primary key autoincrement,"
					+ "distance float not null,"
					+ "calorie float not null,"
					+ "date_int number not null,"
					+ "date text not null,"
					+ "username text"
					+ ");";

			String sqlCreateMaxRecordTable="create table if not exists max_record "
					+ "(_id integer primary key autoincrement,"
					+ "max_distance float not null,"
					+ "max_calorie float not null,"
					+ "count_distance float not null,"
					+ "count_calorie float not null,"
					+ "date_int number,"
					+ "date text,"
					+ "username text"
					+ ");";

			database.execSQL(sqlCreateTable);
			database.execSQL(sqlCreateMaxRecordTable);
		}
		return database;
	}

	/**
	 * 取出最高记录和累计记录，用于个人信息显示。
	 * max_distance,max_calorie,count_distance,count_calorie
	 * @return
	 */
	public float[] queryMaxTable(){
		// Slots hold max distance, max calorie, total distance and total calorie in that order;
		// all stay 0 when the database is null or max_record is empty, and with several rows the
		// last read wins.
		float[] data = new float[4];
		if(database!=null){
			Cursor cursor = database.query("max_record",
					null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				float max_distance=cursor.getFloat(cursor.getColumnIndex("max_distance"));
				float max_calorie=cursor.getFloat(cursor.getColumnIndex("max_calorie"));
				float count_distance=cursor.getFloat(cursor.getColumnIndex("count_distance"));
				float count_calorie=cursor.getFloat(cursor.getColumnIndex("count_calorie"));
				data[0]=max_distance;
				data[1]=max_calorie;
				data[2]=count_distance;
				data[3]=count_calorie;
			}
			cursor.close();

		}
		return data;
	}
	/**
	 * 存一条记录，同时要更新一条累计记录
	 * @param tableName
	 * @param distance
	 * @param calorie
	 * @param date_int
	 * @param date
	 */
	public void saveRecorder(String tableName,float distance,float calorie,int date_int,String date){
		//0的话不记录
		if((distance==0||distance<0)&&(calorie==0||calorie<0)){
			// Skipped only when both values are zero or negative; distance 0 with calorie 5 is
			// still saved.
			return;
		}
		if(database==null){
			return;
		}
		//query tables
		Cursor cursor = database.query(tableName,
				null, null, null, null, null, null);
		// The row to update is found by this clock-based date, not by the date argument.
		String dateString=df.format(new Date(System.currentTimeMillis()));

		// -------查询七行local_data表 开始
		boolean  isAleary=false;
		// Stops at the first row dated today; getCount below still counts every row in the table.
		while (cursor.moveToNext()) {
			String string = cursor.getString(cursor.getColumnIndex("date"));
			if(dateString.equals(string)){
				isAleary=true;
				break;
			}
		}
		//如果查出local_data表的数量>=七行，进入七行表处理逻辑
		if(cursor.getCount()>=7){
			//如果找到了今天的数据
			if(isAleary){
				//更新
				String sql="update "+tableName
						+" set distance = distance+"+distance+" "
						+",calorie = calorie+"+calorie
						+",date_int = "+date_int
						+",date=?"
						+" where date=?";
				// Adds this session onto today's row in place and rewrites its date to the date
				// argument.
				database.execSQL(sql, new Object[]{date, dateString});
			}
			else {
				//删除最早一行，其余前移，再插入
				database.execSQL("delete from "+tableName+" where _id=1");
				// After the row with _id 1 is deleted, shifting the other ids down moves the
				// oldest remaining row to _id 1, which the next deletion targets.
				database.execSQL("update "+tableName+" set _id=_id - 1 where _id>1");
				database.execSQL("insert into "+tableName+"(distance,calorie,date_int,date) values ("
						+ "" +distance+","
						+calorie+","
						+date_int+","
						+"?"
						+")", new Object[]{date});
			}
		}
		//如果查出local_data表的数量<七行，进入七行表处理逻辑
		else{
			//如果找到了今天的数据
			if(isAleary){
					//更新
					String sql="update "+tableName
							+" set distance = distance+"+distance+" "
							+",calorie = calorie+"+calorie
							+",date_int = "+date_int
							+",date=?"
							+" where date=?";
				// Same in-place accumulation as in the full-table branch above.
				database.execSQL(sql, new Object[]{date, dateString});
			}
			else{
				//总天数<7天，每天第一次插入,插入新数据
				database.execSQL("insert into "+tableName
						+"(distance,calorie,date_int,date) values ("
						+ "" +distance+","
						+calorie+","
						+date_int+","
						+"?"
						+")", new Object[]{date});
			}
		}
		//------- 查询七行local_data表 结束

		cursor.close();
		// ---------查询累计表并更新 开始
		//store max_record data
		Cursor cursorMax = database.query("max_record",
				null, null, null, null, null, null);



		// The first save creates the single max_record row, seeding both the bests and the totals
		// with this session; its date_int gets clock milliseconds, not the argument.
		if(cursorMax.getCount()<1){
			Log.i("XU", "跟更新最高记录: 插入第一条数据");
			database.execSQL("insert into max_record(max_distance,max_calorie,count_distance,count_calorie,date_int,date)"
					+ " values("+distance+","
					+calorie+","
					+distance+","
					+calorie+","
					+System.currentTimeMillis()+","
					+"'"+dateString
					+"')");
		}
		else {
			Log.i("XU", "跟更新最高记录: 已经有一条数据");
			//最高记录表 变量
			float maxDis;
			float maxCal;
			String dateMaxTable;
			// Only the first max_record row is read.
			cursorMax.moveToNext();

			//初始化表内变量
			dateMaxTable=cursorMax.getString(cursorMax.getColumnIndex("date"));
			maxDis=cursorMax.getFloat(cursorMax.getColumnIndex("max_distance"));
			maxCal=cursorMax.getFloat(cursorMax.getColumnIndex("max_calorie"));

			//如果当天日期和表中记录的时间一致，直接进行累计
			if(dateString.equals(dateMaxTable)){
				Log.i("XU", "跟更新最高记录: 当天日期和表中最高记录的时间 是同一天");
				// The best day is today, so this session extends it: a best of 5 km dated today
				// plus 2 km gives 7 km. The update below has no where clause and applies to every
				// max_record row.
				maxDis = maxDis+distance;
				maxCal = maxCal +calorie;
				//更新
				database.execSQL("update max_record set" +
						" max_distance="+maxDis+"," +
						"max_calorie="+maxCal+"," +
						"count_distance=count_distance+"+distance+","
						+"count_calorie=count_calorie+"+calorie);
			}else{
				Log.i("XU", "跟更新最高记录: 取出七天数据做比较");
				//如果不同再从七天里取今天的数据出来做比较
				Cursor todayCursor = database.query(tableName, null, "date = ?",
						new String[]{dateString}, null, null, null);

				//如果搜索到了今天的数据
				if(todayCursor.getCount()>0){
					Log.i("XU", "跟更新最高记录: 七天数据中搜索到了今天数据");
					// Today's row already includes this session, because the daily table was
					// written above.
					todayCursor.moveToNext();
					//初始化变量
					float todayDistance = todayCursor.getFloat(todayCursor.getColumnIndex("distance"));
					float todayCalorie = todayCursor.getFloat(todayCursor.getColumnIndex("calorie"));
					String todayDate = todayCursor.getString(todayCursor.getColumnIndex("date"));
					//今天的里程和卡路里都达到最高时才把最高记录的日期记为今天, 之后的同日累计才不会加到别天的最高上
					String maxDate = todayDistance>=maxDis&&todayCalorie>=maxCal?todayDate:dateMaxTable;
					//比较最高
					maxCal = todayCalorie>maxCal?todayCalorie:maxCal;
					// The two bests are compared separately. With bests of 10 km and 300 cal and
					// today at 12 km and 250 cal, the result is 12 km and 300 cal, and the best
					// date stays unchanged because the calories did not reach the best.
					maxDis = todayDistance>maxDis?todayDistance:maxDis;
					Log.i("XU", "tempDis="+maxDis+"  todayDistance="+todayDistance);
					//更新
					database.execSQL("update max_record set"
							+" max_distance="+maxDis+","
							+"max_calorie="+maxCal+","
							+"count_distance=count_distance+"+distance+","
							+"count_calorie=count_calorie+"+calorie+","
							+"date=?", new Object[]{maxDate});
				}else{
					// Reached when no row is dated today by the clock, for instance when the date
					// argument differs; neither the bests nor the totals change then.
					Log.i("XU", "跟更新最高记录: 七天数据中没有搜索到今天数据");
				}

				todayCursor.close();
			}
		}
		cursorMax.close();
		//--------查询累计表并更新 结束
	}
	/**
	 * 删除一行数据
	 * @param tableName
	 * @param date 记录一个日期
	 */
	private void deleteAndInsertOneNew(String tableName,String date) {
		// Drops the row at _id 1, shifts the remaining ids down, and appends a zero-valued row for
		// the given date.
		database.execSQL("delete from "+tableName+" where _id=1");
		database.execSQL("update "+tableName+" set _id=_id - 1 where _id>1");
		database.execSQL("insert into "+tableName+"(distance,calorie,date_int,date) values ("
				+ "0,"
				+"0,"
				+0+","
				+"?"
				+")", new Object[]{date});
	}

	/**
	 * 获取d天之前的日期
	 */
	private String differDay(int d) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		Date beginDate = new Date();
		Calendar date = Calendar.getInstance();
		date.setTime(beginDate);
		// Subtracting from DATE lets Calendar roll across months and years: day 1 of a month minus
		// 1 gives the previous month's last day.
		date.set(Calendar.DATE, date.get(Calendar.DATE) - d);
		return dft.format(date.getTime());
	}
	/**
	 * 取date
	 */
	private static Date getDate(String date)  {
		// Any run of non-digits separates the fields, and the year, month and day order is
		// expected; Calendar months are zero-based, so 1 is subtracted, and the time of day stays
		// the current time.
		String[] arr = date.split("[^\\d]+");  //根据非数字分割字符串
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));
		return calendar.getTime();
	}
	/**
	 * 取date1和date2两个的天差
	 */
	public static int getBetweenDay(Date date1, Date date2) {
		Calendar d1 = new GregorianCalendar();
		d1.setTime(date1);
		Calendar d2 = new GregorianCalendar();
		d2.setTime(date2);
		// Same-year case: the day-of-year difference is the answer.
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
		System.out.println("days="+days);

		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			do {
				// Adds each year's length, stepping from date1's year up to date2's. Day 360 of a
				// 365-day year against day 5 of the next year gives 5 - 360 + 365 = 10. The loop
				// only steps forward, so it expects date1's year to be no later than date2's.
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);// 得到当年的实际天数
				d1.add(Calendar.YEAR, 1);
			} while (d1.get(Calendar.YEAR) != y2);
		}
		return days;
	}
	/**
	 * 取出数据表中最多七条数据，包括日期、公里数、卡路里，放入二维数组中
	 * @param tableName
	 */
	public Object[][] queryRecord(String tableName){
		// Fixed at seven rows of distance, calorie, date_int and date; rows not filled stay null.
		Object[][] datas = new Object[7][4];
		if(database!=null){
			Cursor cursor = database.query(tableName,
					null, null, null, null, null, null);
			int i = 0;
			//每次循环取 下一条数据 如果有，处理并存入数组，如果无了，直接返回
			while (cursor.moveToNext()) {
				float distance=cursor.getFloat(cursor.getColumnIndex("distance"));
				float calorie=cursor.getFloat(cursor.getColumnIndex("calorie"));
				long date_int=cursor.getLong(cursor.getColumnIndex("date_int"));
				String date=cursor.getString(cursor.getColumnIndex("date"));
				// Rows past the seventh are read but not stored.
				if(i<7){
					// Clamps values for display, so 420 km becomes 300 and 13000 cal becomes
					// 12500.
					if (distance>300)distance=300;
					if ( calorie>12500 )calorie=12500;
					format.format(distance);
					format.format(calorie);
					datas[i][0]=distance;
					datas[i][1]=calorie;
					datas[i][2]=date_int;
					datas[i][3]=date;
					i+=1;
				}
			}
			cursor.close();
		}
		return datas;
	}
	/**
	 * 取dateString之前beforeDays天的日期
	 */
	public String getDate(String dateString,int beforeDays){

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			Date inputDate = dateFormat.parse(dateString);
			cal.setTime(inputDate);
			// Rolling DAY_OF_YEAR back crosses year boundaries; on a parse failure cal keeps the
			// current time, so today's date is returned.
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) -beforeDays);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateFormat.format(cal.getTime());
	}
}
