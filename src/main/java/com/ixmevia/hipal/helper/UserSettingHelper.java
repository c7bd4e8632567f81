package com.ixmevia.hipal.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Static helpers that read the stored login profile and convert height and weight between metric
 * and imperial strings. Most conversions catch parse failures and return "0" values instead of
 * throwing.
 */
public class UserSettingHelper {
	
	/**
	 * get userInfo from sharePreference
	 * @param context
	 * @param userEntity 
	 * @return userEntity filled from the stored values, or null when context is null
	 */
	public static UserInfo getLoginUserInfo(Context context,UserInfo userEntity){
		// With a null context the passed entity is untouched and null is returned. With a non-null
		// context, userEntity must not be null.
		if(context != null) {
			//从存储在手机中的个人信息表中取出登录的个人信息
			SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String birthday = sp.getString("birthday", "");
			String bloodType = sp.getString("bloodType", "");
			String createTime = sp.getString("createTime", "");
			String currentPosition = sp.getString("currentPosition", "");
			String email = sp.getString("email", "");
			// Missing keys become empty strings, except gender, which defaults to "0", and
			// defaultAvatar, which defaults to "female". A missing or empty metrology keeps the
			// entity's own.
			String gender = sp.getString("gender", "0");
			String height = sp.getString("height", "");
			sp.getString("id", "");
			String lastUpdateTime = sp.getString("lastUpdateTime", "");
			String logoUrl = sp.getString("logoUrl", "");
			String nickName = sp.getString("nickName", "");
			String phone = sp.getString("phone", "");
			String userId = sp.getString("userId", "");
			String userName = sp.getString("userName", "");
			String signature = sp.getString("signature", "");
			String weight = sp.getString("weight", "");
			String password = sp.getString("password", "");
			String default_avatar_isFemale = sp.getString("defaultAvatar", "female") ;
			String metrology = sp.getString("metrology", "");
			
			userEntity.setUserId(userId);
			userEntity.setUserName(userName);
			userEntity.setSignature(signature);
			userEntity.setBirthday(birthday);
			userEntity.setBloodType(bloodType);
			userEntity.setCreateTime(createTime);
			userEntity.setCurrentPosition(currentPosition);
			userEntity.setEmail(email);
			userEntity.setGender(gender);
			userEntity.setHeight(height);
			userEntity.setLastUpdateTime(lastUpdateTime);
			userEntity.setLogoUrl(logoUrl);
			userEntity.setNickName(nickName);
			userEntity.setPhone(phone);
			userEntity.setWeight(weight);
			userEntity.setPassword(password);
			userEntity.setDefault_avatar_isFemale(default_avatar_isFemale);
			if (!"".equals(metrology)) {
				userEntity.setMetrology(metrology);
			}
		} else {
			userEntity = null;
		}
		return userEntity;
	}
	
	/** 公制 与 英制 互转  
	 * @param unit  true：公制转英制；false：英制转公制。
	 * @param heightMetricVal
	 * @param weightMetricVal
	 * @return array。array[0]:体重；array[1]:身高。
	 */
	public static BigDecimal[] metricToInch1(boolean unit,String heightMetricVal,String weightMetricVal){

		// Both branches use the same layout: array[0] is weight and array[1] is height.
		BigDecimal [] array = new BigDecimal[2];

		try {
			// True converts cm to feet (×0.03281) and kg to pounds (×2.205). For example, 170 cm
			// gives 5.5777, rounded to 5.58, and 60 kg gives 132.3.
			if(unit){
				//英制 单位是 磅 和 英尺 
				String heightInch = (Double.valueOf(heightMetricVal)*0.03281)+"";
				String weightlbs = (Double.valueOf(weightMetricVal)*2.205)+"" ;
				BigDecimal bdHeight ;
				// Height keeps 2 decimals when the double's text has at least two fraction digits,
				// otherwise 1.
				if(heightInch.contains(".")){
					if(heightInch.split("\\.")[1].length()>=2){
						bdHeight =  new BigDecimal(heightInch).setScale(2, BigDecimal.ROUND_HALF_UP);
					} else {
						bdHeight = new BigDecimal(heightInch).setScale(1, BigDecimal.ROUND_HALF_UP);
					}
				} else {
					bdHeight = new BigDecimal(heightInch).setScale(1, BigDecimal.ROUND_HALF_UP);
				}
				BigDecimal bdWeight = new BigDecimal(weightlbs).setScale(1, BigDecimal.ROUND_HALF_UP);
				array[0] = bdWeight;
				array[1] = bdHeight;
			}else{
				//公制  单位是 千克 和 cm(厘米) 
				String heightCM = (Double.valueOf(heightMetricVal)/0.03281)+"";
				String weightKG = (Double.valueOf(weightMetricVal)/2.205)+"" ;
				// False divides by the same factors and rounds to whole numbers. For example, 5.58
				// ft gives 170.07, which becomes 170.
				BigDecimal bdHeight = new BigDecimal(heightCM).setScale(0, BigDecimal.ROUND_HALF_UP);
				BigDecimal bdWeight = new BigDecimal(weightKG).setScale(0, BigDecimal.ROUND_HALF_UP);
				array[0] = bdWeight;
				array[1] = bdHeight;
			}
			
		} catch (Exception e) {
			// A null, empty or non-numeric input makes both results 0.
			array[0] = new BigDecimal("0");
			array[1] = new BigDecimal("0");
		}
		return array;
	}
	
	/** 公制 转 英制   用于个人信息中，公英制转换后的显示。
	 * @param heightMetricVal
	 * @param weightMetricVal
	 * @return array。array[0]:体重；array[1]:身高。
	 */
	public static String[] metricToInch(String heightMetricVal, String weightMetricVal){
		String [] array = new String[2];
		try {
			//身高：公->英。  单位是cm，转为 feet 和inch  
			//1cm = 0.3937 inch    1英尺=12英寸
			
			int dataInch = (int) (Double.valueOf(heightMetricVal)*0.3937+0.5);
			// Adding 0.5 before the int cast rounds positive values half up. For example, 170 cm
			// gives 66.93 + 0.5, cast to 67 inches, shown as 5'7''.
			int  dataFeet = dataInch/12;
			int  dataInch2 = dataInch%12;
			String allHeight = dataFeet+"'" + dataInch2 + "''";
			//体重：公->英。   单位是kg，转为 磅
			double dataPound = Double.parseDouble(new DecimalFormat("#.0").format(Double.valueOf(weightMetricVal)*2.205));
			// Weight is formatted to one decimal and parsed back. For example, 60 kg gives
			// "132.3".
			String allWeight = dataPound+"";
			array[0] = allWeight+"";
			array[1] = allHeight+"";
		} catch (Exception e) {
			// On failure height is "0", not a feet/inch string.
			array[0]="0";
			array[1]="0";
		}
		return array;
	}
	
	/** 英尺和英寸 转 公分  用于 个人信息 的身高计算 
	 * @param heightFeet  英尺
	 * @param heightIn  英寸
	 * @return  dataMetric 公分
	 */
	public static String InchTometricForHeight(String heightFeet, String heightIn ) {
		String dataMetric = "0";
		
		try {
			int feet = Integer.valueOf(heightFeet);
			int allinch = Integer.valueOf(heightIn);
			// For example, 5 ft 7 in gives 67 inches, and 67 / 0.3937 = 170.18, shown as "170".
			// Decimal or empty inputs leave "0".
			int dataInch = feet*12 + allinch;
			
			int inch2cm = Integer.parseInt(new DecimalFormat("0").format(dataInch/0.3937));
			dataMetric = inch2cm+"";
		} catch (Exception e) {
		 	
		}
		return dataMetric;
	}
	
	/** 磅 转 千克  用于 个人信息 的 体重计算  
	 * @param weightPound  磅
	 * @return dataMetric 千克
	 */
	public static String InchTometricForWeight(String weightPound) {
		String dataMetric = "0";
		try {
			// 千克 = 磅÷2.205
			double pound2kg = Double.valueOf(weightPound)/2.205;
			// The "0" format rounds to a whole number. For example, 150 lbs gives 68.03, which is
			// formatted as 68.
			int fin =Integer.parseInt( new DecimalFormat("0").format(pound2kg));
			dataMetric = fin+"";
		} catch (Exception e) {
			
		}
		return dataMetric;
	}
	
	/** 用于 已经完善个人信息的 公英制的转换
	 * 1:体重Value的字符串。   去掉后面的单位"kg",提取出来。
	 * @return
	 */
	public static String clipkg(String dd){
		String d="";
		// Input without "kg" returns "", not the input. A null input throws.
		if(dd.contains("kg")){
			d = dd.substring(0, dd.indexOf("kg"));
		}
		return d.trim();
	}

	/** 用于 已经完善个人信息的 公英制的转换
	 * 1:身高Value的字符串。   去掉后面的单位"cm",提取出来。
	 * @return
	 */
	public static String clipcm(String dd){
		String d="";
		// Input without "cm" returns "", not the input.
		if(dd.contains("cm")){
			d = dd.substring(0, dd.indexOf("cm"));
		}
		return d.trim();
	}

	
/** ____________公-----英-----公   转换的方法_________________________*/
	
	/**
	 * Double转换，保留2位小数
	 * 2:用于 已完善个人信息 中的 公英制的转
	 * @param dd  字符串类型的身高和体重。
	 * @return
	 */
	public static String  saveDoubleDot(String dd){
		String s="0";
		try {
			// An unparseable input returns "0".
			DecimalFormat df=new DecimalFormat("0.00");
			s= df.format(Double.parseDouble(dd));
		} catch (Exception e) {
			
		}
		return s;
	} 
	
	/**
	 * Double转换，保留1位小数
	 * 2:完善个人信息中，单击英制单位时的公制转换成英制，英制小数点后保留一位。
	 * @param dd  字符串类型的身高和体重。
	 * @return
	 */
	public static String saveSingleDot(String dd){
		String s="0";
		try {
			DecimalFormat df=new DecimalFormat("0.0");
			s =  df.format(Double.parseDouble(dd));
		} catch (Exception e) {
			
		}
		return s;
	} 
	
	/**
	 * 1:身高不可编辑。（信息完善后开始记录数据），英制身高转换时的小数位转换。
	 * 2:体重可编辑，小数点后只取一位，用于体重的公制->英制 和 英制->公制的转换。
	 * @param dd  字符串类型的身高和体重。
	 * @return
	 */
	public static String DotConvertFt(String dd){
		String d="";
		// Input without '.' returns "". Otherwise it is formatted to 2 or 1 decimals and '.'
		// becomes '\''. For example, "5.58" gives "5'58" and "5.5" gives "5'5".
		if(dd.contains(".")){
			if(dd.split("\\.")[1].length()>=2){
				d = saveDoubleDot(dd);
			}else{
				d= saveSingleDot(dd);
			}
		}
		
		String ddd = d.replace(".", "'");
		return ddd;
	}

	/** 用于 已经完善个人信息的 公英制的转换
	 * 1:体重Value的字符串。   去掉后面的单位"lbs",提取出来。
	 * @return
	 */
	public static String cliplbs(String dd){
		Log.e("ddd-->", dd);
		String d ="";
		// Input must contain "lbs". Otherwise indexOf is -1 and substring throws.
		d = dd.substring(0, dd.indexOf("lbs"));
		return d.trim();
	}
	
	/** 用于 已经完善个人信息的 公英制的转换
	 * 1:英制身高Value的字符串。   把 "'" 替换为 "."。
	 * @return
	 */
	public static String convertFtDot(String dd){
		// Reverses DotConvertFt's replacement, so "5'58" becomes "5.58".
		String ddd = dd.replace("'", ".");
		return ddd.trim();
	}
	
	/** 用于 已经完善个人信息的 公英制的转换
	 * 2:身高Value的字符串。   取出 "'" 之前的部分。
	 * @return
	 */
	public static String subStringEnHight(String enHight){
		String s = enHight.trim();
		// Input must contain "'", or substring throws. For example, "5'7''" gives "5".
		String str = s.substring(0, s.indexOf("'"));
		
		return str.trim();
	}
	
	/** 用于 英制体重的显示。 
	 * 1:  英制下提取体重Value的字符串。   去掉后面的单位"lbs",提取出来。  
	 * 2：按小数点'.'分离出来，   24.5 lbs --------> 24 和 5 。
	 * @return  String[]  
	 */
	public static String[] subStringEnWeight(String enWeight){
		String s= cliplbs(enWeight.trim());
		// "24.5 lbs" gives ["24", "5"]. A whole number gives a single element.
		String [] arrs = s.split("\\.");
		
		return arrs;
	}

	/**
	 * 保存图片
	 * @param bitmap
	 * @throws IOException
	 */
	public void SaveBitmap(Bitmap bitmap) throws IOException {
		
		FileOutputStream fOut=null;
		String str = "";
		try {
			String path = Constants.Person_SETTING_PATH;
			File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			
			// The file is named by the current milliseconds. Its path is recorded in MyApplication
			// before the bitmap is written.
			str = path+"/"+System.currentTimeMillis()+".png";
			fOut = new FileOutputStream(str);//文件输出流
			MyApplication.getInstance().setUserIconPath(str);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		// 把位图输出到指定的文件中
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();//清空缓存
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();//关闭流
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
