/*
 * Keeps the app's theme state in static fields and serves its images: bundled defaults from
 * resources, theme images cached as files in a private app directory, and user, partner and
 * property images whose names come from the shared DataUtils model. initTheme loads the defaults
 * first. For a theme id above zero it then asks loadGUIThemeImage for each of the eight theme
 * images. Cached ones are flagged at once, and the rest are fetched by DownloadImage tasks whose
 * results saveImage writes into the cache. setLoadingFlags tracks those eight images and clears
 * bLoadingImages once all are done. Most entry points store their Context in mContext, which
 * getBitmap and the download callback need.
 */
package com.mirevio.edge.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ThemeManager {
	/**
	 * Name of the private app directory that holds every cached image. getBitmap reads from it and
	 * saveImage writes to it.
	 */
	private static String dir = "themeImages";
	/**
	 * Shared by all static methods and overwritten by most entry points. getBitmap dereferences
	 * it, so one of those entry points must run before any cache read.
	 */
	public static Context mContext;
	/**
	 * Zero or less means no theme: initTheme then only resets colors. Above zero, the id is built
	 * into every theme file name, e.g. "theme3_logo.png".
	 */
	public static int themeId = 0;
	public static double screenDensity;
	/**
	 * When false, setBanner skips the cached theme banner even if bUseThemeLogo is set.
	 */
	public static boolean bDynamicTheme = true;
	/**
	 * Picks the development image host instead of the production one when loadGUIImage builds a
	 * URL.
	 */
	public static boolean mDev = false; 
	
	/**
	 * Theme image types 1 to 9, resolved by getThemeImageName and getDefaultImage. Every type
	 * except THEME_IMAGE_LOGO has its own flag in setLoadingFlags.
	 */
	public static final int THEME_IMAGE_LOGO = 1;
	public static final int THEME_IMAGE_BANNER = 2;
	public static final int THEME_IMAGE_BACKGROUND = 3;
	public static final int THEME_IMAGE_BUTTON_BACKGROUND_NORMAL = 4;
	public static final int THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE = 5;
	public static final int THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL = 6;
	public static final int THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE = 7;
	public static final int THEME_IMAGE_BUTTON_LONG_NORMAL = 8;
	public static final int THEME_IMAGE_BUTTON_LONG_ACTIVE = 9;
		
	/**
	 * Per-user, partner and property image types 10 to 16, resolved by getGUIImageName and
	 * loadGUIImage.
	 */
	public static final int USER_IMAGE_URL_HEADSHOT = 10;
	public static final int USER_IMAGE_URL_LOGO = 11;
	public static final int PARTNER_IMAGE_URL_HEADSHOT = 12;
    public static final int PARTNER_IMAGE_URL_LOGO= 13;
    public static final int PARTNER_IMAGE_URL_PROPERTY1= 14;
    public static final int PARTNER_IMAGE_URL_PROPERTY2= 15;
    public static final int PARTNER_IMAGE_URL_PROPERTY= 16;
	
	//theme Repository
	public static String themeImageLocation = "http://themes.example/edgeMobileservice/themes/";
	
	public static final String IMAGE_URL_PARTNER =  "?partnerAnalysis=";
	public static final String IMAGE_URL_SINGLE_GRAPH =   "graph";
	public static final String IMAGE_NEW_URL_PARTNER =   "?propertyImageId=";
	public static final String IMAGE_URL_PARTNER1 =   "?partner=";
	public static final String IMAGE_URL_USER =   "?user=";
	public static final String IMAGE_URL_END =  "&type=headshot";
	public static final String IMAGE_URL_PROPERTY1 =  "&type=property1";
	public static final String IMAGE_URL_PROPERTY2 =  "&type=property2";
	public static final String IMAGE_URL_LOGO_END =  "&type=logo";
	
    //default image rasters
	public static BitmapDrawable dashboardBackgroundDrawable,   logoDrawable,  poweredByDrawable, btnBgNormalDrawable, btnBgActiveDrawable, btnBgIconNormalDrawable,  btnBgIconActiveDrawable, btnLongNormalDrawable, btnLongActiveDrawable;
    /**
     * Set once the bundled drawables exist, so getDefaultImage loads them at most once unless
     * initTheme reloads them.
     */
    public static boolean bLoadDefaultImages = false;
	
    /**
     * File name suffixes that follow the "theme<id>_" prefix in getThemeImageName.
     */
    public static String logoName = "logo.png";
    public static String dashBoardBgName = "dashboardBackground.png";
    public static String dashBoardButtonBgName = "dashboardButton.png";
    public static String dashBoardButtonActiveBgName = "dashboardButtonActive.png";
    public static String buttonNavImageName = "dashboardButtonNav.png";
    public static String buttonNavActiveImageName = "dashboardButtonNavActive.png";
    public static String buttonLongNormalImageName = "button_long.png";
    public static String buttonLongActiveImageName = "button_long_active.png";
    
	public static boolean bUseThemeLogo = false, bLoadingImages = false;
	  
	/**
	 * Colors are kept as "#rrggbb" strings. setDefaultColors and getThemeInfo overwrite some of
	 * them at run time.
	 */
	public static String headerFontTextColor = "#ffffff";
	public static String headerActiveStateColor = "#ffee00";
	
	public static String accentTextColor = "#ffc403";
	public static String guiThemeColor = "#0575b8";
	public static String footerFontTextColor = "#ffffff";
	public static String footerActiveStateColor = "#ffee00";
	public static String hiJaneTextColor = "#ffffff";
	
	// these colors are for admin screens
	public static String adminBgColor = "#1284a6";
	public static String adminNavColor = "#0f93c6";
	public static String adminButtonColor = "#16a5cf";
	
	/**
	 * Despite the names, true means that image has finished, whether loaded, saved or given up.
	 * setLoadingFlags sets them, and initTheme or setDefaultColors reset them to false.
	 */
	public static boolean bLoadingBannerImage = false;
	public static boolean bLoadingBGImage = false;
	public static boolean bLoadingBtnBgNormalImage = false; 
	public static boolean bLoadingBtnBgActiveImage = false;
	public static boolean bLoadingBtnBgIconNormalrImage = false,bLoadingBtnBgIconActiveImage = false, bLoadingBtnLongNormalImage = false,bLoadingBtnLongActiveImage = false;

	/**
	 * Records the display density. Below 1 it returns at once. From 1 up to but not including 2 it
	 * assigns the theme location, and at 2 or above it leaves themeImageLocation as it was.
	 */
	public static void setScreenDensityInfo(DisplayMetrics dm){
		screenDensity = dm.density;
		if(screenDensity<1)
			return;
		else if(screenDensity>=1 && screenDensity<1.5)
			themeImageLocation = "http://themes.example/edgeMobileservice/themes/";
		else if(screenDensity>=1.5 && screenDensity<2)
			themeImageLocation = "http://themes.example/edgeMobileservice/themes/";
	}
	
	/**
	 * Loads every fallback drawable from resources. The watermark choice depends on partnerId; for
	 * any id other than 0, 1 or 2, poweredByDrawable keeps whatever value it already had.
	 */
	public static void loadDefaultBitmapDrawables(Context ctx,int partnerId){
		dashboardBackgroundDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.def_dashboard_bg);
		switch(partnerId){
		case 0:
			poweredByDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.poweredbymortgagecoach_watermark);
			break;
		case 1:
			poweredByDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.poweredbymortgagecoach_watermark_dark);
			break;
		case 2:
			poweredByDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.poweredbymortgagecoach_watermark_blue);
			break;
		}
		logoDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.theme_logo_def);
		btnBgNormalDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.btn_dash_light_gray);
		btnBgActiveDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.dash_btn_dark_gray);
		btnBgIconNormalDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.arrow_white_on_blue);
		btnBgIconActiveDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.arrow_white_on_blue);
		btnLongNormalDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.btn_long_normal);
		btnLongActiveDrawable =  (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.btn_long_active);
		bLoadDefaultImages = true;
	}
	
	/**
	 * Only stores the flag. It affects the host of the next loadGUIImage call, not downloads
	 * already started.
	 */
	public static void setEnv(boolean bDev){
		mDev = bDev;
	}
    /**
     * The order matters. mContext is stored first because loadGUIThemeImage reads the cache
     * through getBitmap, and the defaults are loaded before any theme lookup so getThemeBitmap
     * always has a fallback.
     */
    public static void  initTheme(Context ctx,int _themeId,int _partnerId, boolean bDev){
    	mContext = ctx;
    	themeId = _themeId;
    	
    	mDev = bDev;
    	
    	loadDefaultBitmapDrawables(ctx,_partnerId);
    	if(themeId>0){
    		// Clears the eight completion flags so that completions from an earlier theme cannot
    		// end this round early.
    		bLoadingBannerImage = bLoadingBGImage = bLoadingBtnBgNormalImage = bLoadingBtnBgActiveImage = false;
    		bLoadingBtnBgIconNormalrImage = bLoadingBtnBgIconActiveImage = bLoadingBtnLongNormalImage = bLoadingBtnLongActiveImage = false;
    		// Set before the loads start, because cached images call setLoadingFlags
    		// synchronously. If all eight are cached, bLoadingImages is back to false by the time
    		// initTheme returns; setting it afterwards would leave it true.
    		bLoadingImages = true;
    		loadGUIThemeImage(THEME_IMAGE_BANNER);
    		loadGUIThemeImage(THEME_IMAGE_BACKGROUND);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_BACKGROUND_NORMAL);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_LONG_NORMAL);
    		loadGUIThemeImage(THEME_IMAGE_BUTTON_LONG_ACTIVE);
    	}
    	else{
    		setDefaultColors();
    	}
    }
    
    /**
     * Restores the built-in colors and marks theme loading as idle. guiThemeColor gets a value
     * different from its field initializer.
     */
    public static void setDefaultColors() {
		headerFontTextColor = "#ffffff";
		headerActiveStateColor = "#ffee00";
		guiThemeColor ="#16a5cf";
		footerFontTextColor = "#ffffff";
		footerActiveStateColor = "#ffee00";		
		hiJaneTextColor = "#ffffff";
		accentTextColor = "#ffc403";
		adminBgColor = "#1284a6";
		adminNavColor = "#0f93c6";
		adminButtonColor = "#16a5cf";
		bUseThemeLogo = false;
		bLoadingImages = false;
		bLoadingBannerImage = false;
		bLoadingBGImage = false;
		bLoadingBtnBgNormalImage = false;
		bLoadingBtnBgActiveImage = false;
		bLoadingBtnBgIconNormalrImage = false;
		bLoadingBtnBgIconActiveImage = false;
		bLoadingBtnLongNormalImage = false;
		bLoadingBtnLongActiveImage = false;
	}

	/**
	 * Lazily loads the defaults with partner 0. Note the mapping: THEME_IMAGE_LOGO returns the
	 * watermark and THEME_IMAGE_BANNER the default logo. Any other type returns null.
	 */
	public static Bitmap getDefaultImage(Context ctx,int type){
    	mContext = ctx;
    	if(!bLoadDefaultImages)
    		loadDefaultBitmapDrawables(ctx,0);
		switch(type){
		case THEME_IMAGE_LOGO:
			return poweredByDrawable.getBitmap();
		case THEME_IMAGE_BANNER:
			return logoDrawable.getBitmap();
		case THEME_IMAGE_BACKGROUND:
			return dashboardBackgroundDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_BACKGROUND_NORMAL:
			return btnBgNormalDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE:
			return btnBgActiveDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL:
			return btnBgIconNormalDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE:
			return btnBgIconActiveDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_LONG_NORMAL:
			return btnLongNormalDrawable.getBitmap();
		case THEME_IMAGE_BUTTON_LONG_ACTIVE:
			return btnLongActiveDrawable.getBitmap();
		}
		return null;
	}
	
	/**
	 * Reads a user, partner or property image only from the cache and returns null when it is
	 * absent; this call never triggers a download.
	 */
	public static Bitmap getGUIBitmap(Context ctx,int bitmapType,int userId,int analysisId){
    	mContext = ctx;
    	String imageName = getGUIImageName(bitmapType,userId,analysisId);
		return getBitmap(imageName);
	}
	
	/**
	 * Prefers the cached theme file, falls back to the bundled image, and marks the type as
	 * finished in both cases.
	 */
	public static Bitmap getThemeBitmap(Context ctx,int bitmapType){
    	mContext = ctx;
    	String name = getThemeImageName(bitmapType,0);
		Bitmap bitmap = getBitmap(name);
		if(bitmap == null)
			bitmap = getDefaultImage(mContext, bitmapType);
		setLoadingFlags(bitmapType);
		return bitmap;
	}
	

	/**
	 * THEME_IMAGE_LOGO depends only on partnerId: 0, 1 and anything else give three fixed
	 * watermark names. The other types get "theme" + themeId + "_" + suffix, e.g. themeId 7 with
	 * THEME_IMAGE_BACKGROUND gives "theme7_dashboardBackground.png". An unknown type gives null.
	 */
	public static String getThemeImageName(int type,int partnerId){
		String imageName = null;
		switch(type){
		case THEME_IMAGE_LOGO:
			switch(partnerId){
			case 0:
				imageName = "poweredbymortgagecoach_watermark.png";
				break;
			case 1:
				imageName = "poweredbymortgagecoach_watermark_dark.png";
				break;
			default:
				imageName = "poweredbymortgagecoach_watermark_blue.png";
				break;
			}
			break;
		case THEME_IMAGE_BANNER:
			imageName = "theme" + themeId + "_" + logoName;
			break;
		case THEME_IMAGE_BACKGROUND:
			imageName = "theme" + themeId + "_" + dashBoardBgName;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_NORMAL:
			imageName = "theme" + themeId + "_" + dashBoardButtonBgName;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE:
			imageName = "theme" + themeId + "_" + dashBoardButtonActiveBgName;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL:
			imageName = "theme" + themeId + "_" + buttonNavImageName;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE:
			imageName = "theme" + themeId + "_" + buttonNavActiveImageName;
			break;
		case THEME_IMAGE_BUTTON_LONG_NORMAL:
			imageName = "theme" + themeId + "_" + buttonLongNormalImageName;
			break;
		case THEME_IMAGE_BUTTON_LONG_ACTIVE:
			imageName = "theme" + themeId + "_" + buttonLongActiveImageName;
			break;
		}
		return imageName;
	}
	
	/**
	 * Each case keeps only the text after the first "/" of a stored name: "user/a.jpg" becomes
	 * "a.jpg". With no slash, indexOf gives -1, so the whole name is kept. The user cases return
	 * null when DataUtils.mUserInfo is null.
	 */
	public static String getGUIImageName(int _imageType,int _usudId,int analysisId){
		String imageName = null;
		switch(_imageType){
		case USER_IMAGE_URL_HEADSHOT:
			  if (DataUtils.mUserInfo != null) {
				 if (DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.headShotFileName != null && DataUtils.mUserInfo.userSetting.headShotFileName.length() > 0) { 
					imageName = DataUtils.mUserInfo.userSetting.headShotFileName;
				imageName = imageName.substring(imageName.indexOf("/")+1);
					Log.d("0000000000", "imageName="+DataUtils.mUserInfo.userSetting.headShotFileName);
				}
				else 
					imageName = DataUtils.mUserInfo.user.UserId + ".jpg";
			}
			break;
		case USER_IMAGE_URL_LOGO:
			  if (DataUtils.mUserInfo != null) {
				  // This reduces to: a non-empty logoFileName that is either locked or does not
				  // contain "org" in any letter case. Otherwise the name falls back to "logo" +
				  // UserId + ".jpg", e.g. "logo15.jpg".
				  if ((DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.lockLogo && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.logoFileName != null && DataUtils.mUserInfo.userSetting.logoFileName.length() > 0) ||
						  (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.logoFileName != null && DataUtils.mUserInfo.userSetting.logoFileName.length() > 0 && !DataUtils.mUserInfo.userSetting.lockLogo && !DataUtils.mUserInfo.userSetting.logoFileName.toLowerCase().contains("org"))) { 
					imageName = DataUtils.mUserInfo.userSetting.logoFileName;
					imageName = imageName.substring(imageName.indexOf("/") + 1);
				}
				else
					imageName = "logo" + String.valueOf(DataUtils.mUserInfo.user.UserId) + ".jpg";
			}
			break;
		case PARTNER_IMAGE_URL_HEADSHOT:
			// Falls back to the analysis id when the partner has no stored name, e.g. analysisId
			// 42 gives "42.jpg".
			if (DataUtils.partner != null && DataUtils.partner.headShotFileName != null && DataUtils.partner.headShotFileName.length() > 0) 
				imageName = DataUtils.partner.headShotFileName.substring(DataUtils.partner.headShotFileName.indexOf("/")+1);
			else 
				imageName = String.valueOf(analysisId) + ".jpg";
			break;
		case PARTNER_IMAGE_URL_LOGO:

			if (DataUtils.partner != null && DataUtils.partner.logoFileName != null && DataUtils.partner.logoFileName.length() > 0) 
				imageName = DataUtils.partner.logoFileName.substring(DataUtils.partner.logoFileName.indexOf("/")+1);
			else 
			    imageName = "logo" + String.valueOf(analysisId) + ".jpg";
			
			break;
		case PARTNER_IMAGE_URL_PROPERTY1:
			// A null stored name gives a generated one, e.g. analysisId 42 gives
			// "partner_42_property1.jpg".
			if (DataUtils.propertyImageName1 == null){
					imageName = "partner_" + String.valueOf(analysisId) + "_property1.jpg";
					Log.d("111111111", "imageName="+imageName);
			}
			else{
				imageName = DataUtils.propertyImageName1.substring(DataUtils.propertyImageName1.indexOf("/")+1);
				Log.d("111111111-111111111", "imageName="+imageName);
			}				
			break;
		case PARTNER_IMAGE_URL_PROPERTY2:
			if (DataUtils.propertyImageName2 == null)
					imageName = "partner_" + String.valueOf(analysisId) + "_property2.jpg";
			else{
				imageName = DataUtils.propertyImageName2.substring(DataUtils.propertyImageName2.indexOf("/")+1);
				Log.d("111111111-111111112", "imageName="+imageName);
			}
			break;
		case PARTNER_IMAGE_URL_PROPERTY:
			if (DataUtils.propertyImageName == null)
					imageName = "partner_" + String.valueOf(analysisId) + "_property.jpg";
			else
				imageName = DataUtils.propertyImageName.substring(DataUtils.propertyImageName.indexOf("/")+1);
			break;
		}
		return imageName;
	}
	
	public static String getImageNameBanner(){
		return "theme" + themeId +"_" + logoName;
	}
	
	/**
	 * An image exists only if its cached file both exists and decodes; a corrupt file counts as
	 * missing, so it gets downloaded again.
	 */
	public static boolean isImageExist(String imageName){
		Bitmap bmp = getBitmap(imageName);
		if(bmp != null)
			return true;
		else
			return false;

	}
	
	/**
	 * A null name, a name that resolves outside the cache directory, or a missing file all give
	 * null. BitmapFactory also returns null for undecodable data. The stream is closed in the
	 * finally block whatever the decode does.
	 */
	public static Bitmap getBitmap(String imageName){
		File dirPath = mContext.getDir(dir, Context.MODE_PRIVATE);
			try {
				
		    	if(imageName==null)return null;
		    	File file = imageFile(dirPath,imageName);
		    	if(file==null)return null;
				FileInputStream in = new FileInputStream(file);
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			} catch (FileNotFoundException e) {
				return null;
			}
	}

	/**
	 * Needs at least two "|"-separated parts, with the second exactly "1": "0|1" gives true, while
	 * "1" alone or a null setting gives false.
	 */
	public static boolean useThemeLogo(String themeSetting){
		String tm[] = themeSetting!=null ? themeSetting.split("\\|"):null;
		if (tm != null && tm.length > 1 && tm[1].equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void setBanner(UserInfo userInfo,ImageView img_banner,Context ctx){
		Bitmap bitmap = null;
		
		// The cached theme banner is used only when both flags allow it and the file decodes;
		// otherwise control drops through to the user's logo.
		if (bUseThemeLogo && bDynamicTheme) {
			bitmap = getBitmap("theme" + themeId +"_" + logoName);
			if (bitmap != null) {
				img_banner.setImageDrawable(new BitmapDrawable(bitmap));
				return;
			}
		}
		// fall back to the user's own logo
		bitmap = getGUIBitmap(ctx, USER_IMAGE_URL_LOGO, userInfo.user.UserId,0);
		// If neither image is cached, the ImageView keeps whatever it showed before.
		if (bitmap != null) 
			img_banner.setImageDrawable(new BitmapDrawable(bitmap));
	}
	
	/**
	 * Does nothing unless the setting has at least two "|"-separated parts. Part 0 sets
	 * bUseThemeLogo when it equals "1", part 1 is converted by EdgeUtils into guiThemeColor, and
	 * any further parts fall outside the switch. The return value is always 0.
	 */
	public static int getThemeInfo(String themeSetting){
		String tm[] =themeSetting!=null? themeSetting.split("\\|"):null;
		if (tm != null && tm.length > 1) {
			for (int i = 0; i < tm.length; i++) {
				switch (i) {
					case 0: {
						bUseThemeLogo = tm[i].equals("1");
						break;
					}
					case 1: {
						guiThemeColor = EdgeUtils.convertRGBtoHex(tm[1]);
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * A null or empty text becomes an empty span. Otherwise the color span covers the whole text.
	 */
	public static SpannableString setMenuTextColor(String text, int txtColor) {
        if (text == null || text.length() <= 0) {
            text = "";
        }
        SpannableString _title = new SpannableString (text);
        _title.setSpan(new ForegroundColorSpan(txtColor), 0,_title.length(), 0);
        return _title;
	}
	
	/**
	 * Every listed state maps to ActiveColor, so the list returns that color for a checked,
	 * enabled, pressed or focused view alike.
	 */
	public static ColorStateList getMenuTextColor(int ActiveColor, int NormaolColor) {
	     return new ColorStateList(new int[][] {
	     new int[]{ android.R.attr.state_checked }, // checked
	     new int[]{ android.R.attr.state_enabled },  // enabled
	     new int[]{ android.R.attr.state_pressed },  // pressed
	     new int[]{ android.R.attr.state_focused },  // focused
	     new int[]{ android.R.attr.state_pressed }   // pressed
	     }, new int[]{ 
		 ActiveColor, 
		 ActiveColor, 
		 ActiveColor, 
		 ActiveColor, 
		 ActiveColor
	     });
	}
	
 	/**
 	 * Picks the user, partner or property folder on the development or production host according
 	 * to mDev, names the file via getGUIImageName, and starts an asynchronous download. The result
 	 * arrives later through saveImage.
 	 */
 	public static void loadGUIImage(Context ctx, int userId, int analysisID,int imageType){
    	mContext = ctx;
		String sUrl = null;
		switch(imageType){
		case USER_IMAGE_URL_HEADSHOT:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "user/";
			break;
		case USER_IMAGE_URL_LOGO:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "user/";
			break;
		case PARTNER_IMAGE_URL_HEADSHOT:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "partner/";
			break;
		case PARTNER_IMAGE_URL_LOGO:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "partner/";
			break;
		case PARTNER_IMAGE_URL_PROPERTY1:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "property/";
			break;
		case PARTNER_IMAGE_URL_PROPERTY2:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "property/";
			break;
		case PARTNER_IMAGE_URL_PROPERTY:
			sUrl = (!mDev?"https://s3.us-west-1.amazonaws.com/images.app.example/":"https://app-images-dev.s3.us-west-1.amazonaws.com/")+ "property/";
			break;
		}
    	String imageName = getGUIImageName(imageType,userId,analysisID);
		// The download URL is sUrl followed directly by imageName, so sUrl must end with "/".
		DowloadImageParams params = new DowloadImageParams();
  		params.sUrl = sUrl;
  		params.imageName = imageName;
  		Log.d("111111111", "url="+sUrl);
       	Log.d("111111111","imageName read ="+imageName);
        params.imageType = imageType;
  		new DownloadImage().execute(params);
	}
	
	/**
	 * An already cached theme image is flagged as done at once, with no network access. Otherwise
	 * it is fetched from themeImageLocation under the same name it will be cached as.
	 */
	public static void loadGUIThemeImage(int imageType){
		String imageName = getThemeImageName(imageType,0);
		if(isImageExist(imageName)){
			setLoadingFlags(imageType);
		}
		else{
			DowloadImageParams params = new DowloadImageParams();
			params.sUrl = themeImageLocation;
			params.imageName = imageName;
			params.imageType = imageType;
			DownloadImage image = new DownloadImage();
			image.execute(params);
		}
	}
	
	/**
	 * Marks one theme image as ready, or as given up on when its download failed. bLoadingImages
	 * drops to false only once all eight flags are true. THEME_IMAGE_LOGO has no flag and never
	 * counts. The flags stay set until setDefaultColors clears them.
	 */
	public static void setLoadingFlags(int imageType){
		// Repeated calls for the same type are harmless, because each one only sets a flag to
		// true.
		switch(imageType){
		case THEME_IMAGE_BANNER:
			bLoadingBannerImage = true;
			break;
		case THEME_IMAGE_BACKGROUND:
			bLoadingBGImage = true;break;
		case THEME_IMAGE_BUTTON_BACKGROUND_NORMAL:
			bLoadingBtnBgNormalImage = true;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE:
			bLoadingBtnBgActiveImage = true;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL:
			bLoadingBtnBgIconNormalrImage = true;
			break;
		case THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE:
			bLoadingBtnBgIconActiveImage = true;
			break;
		case THEME_IMAGE_BUTTON_LONG_NORMAL:
			bLoadingBtnLongNormalImage = true;
			break;
		case THEME_IMAGE_BUTTON_LONG_ACTIVE:
			bLoadingBtnLongActiveImage = true;
			break;
		}
		if(bLoadingBannerImage && bLoadingBGImage && bLoadingBtnBgNormalImage && 
		   bLoadingBtnBgActiveImage && bLoadingBtnBgIconNormalrImage && bLoadingBtnBgIconActiveImage&&
		   bLoadingBtnLongNormalImage && bLoadingBtnLongActiveImage){
			bLoadingImages = false;
		}
	}
	
	/**
	 * The file goes into the private cache directory, which getDir creates if needed. Names that
	 * would resolve outside it are dropped without writing anything.
	 */
	public static void saveImage(Context context, Bitmap bmp,String sUrl,String imageName,int imageType) {
	   File dirPath = context.getDir(dir, Context.MODE_PRIVATE);
	   File myImagePathName = imageFile(dirPath,imageName);
	   if (myImagePathName == null)
		   return;
       FileOutputStream fs = null;
        try {
				try {
					fs = new FileOutputStream(myImagePathName);
					// The bitmap is compressed twice at JPEG quality 50: once into the cache file,
					// and once into memory for the hex strings kept on the shared model.
					bmp.compress(Bitmap.CompressFormat.JPEG, 50, fs);
					ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
					bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos); 
					byte[] byteArray = baos.toByteArray();
					
				   // Where the bytes go depends only on substrings of the name. For example, a
				   // name containing both "_headshot" and "user_" updates userImageString, and one
				   // containing "_headshot" and "partner" updates headShotImageString.
				   if(imageName.contains("_headshot") ){
					  if(imageName.contains("user_")){ 
						if(DataUtils.mUserInfo!=null && DataUtils.mUserInfo.userSetting!=null)
							DataUtils.mUserInfo.userSetting.userImageString = EdgeUtils.bytesToHex(byteArray);
					  }
					  else if(imageName.contains("partner")){
						 if(DataUtils.partner!=null)
							DataUtils.partner.headShotImageString = EdgeUtils.bytesToHex(byteArray); 
					  }
				  }
				  if(imageName.contains("_logo")){
					if(imageName.contains("user_")){ 
						if(DataUtils.mUserInfo!=null && DataUtils.mUserInfo.userSetting!=null)
		  					DataUtils.mUserInfo.userSetting.logoString = EdgeUtils.bytesToHex(byteArray);
					 }
					 else if(imageName.contains("partner_") ){
						 if(DataUtils.partner!=null)
							DataUtils.partner.logoString = EdgeUtils.bytesToHex(byteArray);
					 }
				  }
				 // Records the id of the partner's first property image. This needs
				 // partner.contact.analysis.property with at least one image. If the lookup
				 // throws, the catch below swallows it and setLoadingFlags for this type is not
				 // reached.
				 if(imageName.contains("_property1") && imageName.contains("partner_")){
					if(DataUtils.partner!=null)
						DataUtils.propertyImageId1 = DataUtils.partner.contact.analysis.property.propertyImages.get(0).propertyImageId;
					// Downloads the same slot again under the PROPERTY1 type, unless this save
					// already came from that type; the check stops the re-download from repeating
					// itself.
					if(imageType != ThemeManager.PARTNER_IMAGE_URL_PROPERTY1)
						ThemeManager.loadGUIImage( context, 0,0, ThemeManager.PARTNER_IMAGE_URL_PROPERTY1);
				 }
				if(imageName.contains("_property2") && imageName.contains("partner_")){
					if(DataUtils.partner!=null)
						DataUtils.propertyImageId2 = DataUtils.partner.contact.analysis.property.propertyImages.get(1).propertyImageId;
					if(imageType != ThemeManager.PARTNER_IMAGE_URL_PROPERTY2)
						ThemeManager.loadGUIImage( context, 0,0, ThemeManager.PARTNER_IMAGE_URL_PROPERTY2);
				}
				 // Runs after the write, so a saved theme image only counts as loaded once its
				 // file exists.
				 setLoadingFlags(imageType);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } 
        finally { 
            try { 
                if (fs != null)
                    fs.close();
            } 
            catch (IOException e) { 
                e.printStackTrace(); 
            } 
        }
    }
	
    /**
     * Resolves both paths canonically and returns the file only if it stays inside the directory:
     * "../x.png" resolves outside and gives null. An IOException while resolving also gives null.
     */
    private static File imageFile(File dirPath, String imageName) {
        File file = new File(dirPath, imageName);
        try {
            String base = dirPath.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static class DowloadImageParams {
  		public String sUrl;
  		public String imageName;
        public int imageType;
    }
    
    /**
     * One instance handles one download. doInBackground stores the name, URL and type in fields,
     * and onPostExecute reads them afterwards. A failed download clears imageName, so nothing is
     * saved, but the image is still flagged as loaded.
     */
    public static class DownloadImage extends AsyncTask<DowloadImageParams, Void, Bitmap> {
 	   private String TAG = "DownloadImage";
 	   private String imageName = "";
 	   private String url = "";
 	   private int imageType = 0;
	    /**
	     * Copies the request into fields before anything else, so onPostExecute can still see the
	     * name, URL and type after a failure.
	     */
	    private Bitmap downloadImageBitmap(DowloadImageParams ... params) {
	  	   imageName = params[0].imageName;
	  	   imageType = params[0].imageType;
	  	   url = params[0].sUrl;
	  	   try {
	  		 Log.d("downloadImageBitmap",url+imageName);
	  		   // A null name, e.g. from getGUIImageName with no user loaded, returns without any
	  		   // network access.
	  		   if(imageName==null) return null;
				InputStream in = (InputStream) new URL(url+imageName).getContent();
			    // An undecodable response gives a null bitmap, which onPostExecute treats as
			    // nothing to save.
			    Bitmap bitmap = BitmapFactory.decodeStream(in);
			   in.close();
	 	       return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				imageName = null;
			}
	 	   return null;
	    }
    
    	Exception error = null;
   	  	String fName = null;
   	  	InputStream instream = null;
   	  
    	 @Override
    	 protected void onPreExecute() {
    	     super.onPreExecute();
    	 }
    	
    	 @Override
    	 protected Bitmap doInBackground(DowloadImageParams ... params) {
    		 return downloadImageBitmap(params);
    	 }
    	
    	 @Override
    	 protected void onPostExecute(final Bitmap result) {
    		 // saveImage receives the static mContext, i.e. the Context stored by the latest entry
    		 // point, not necessarily the one that started this download.
    		 if(imageName!=null && result!=null){
    			 ThemeManager.saveImage(mContext,result,url,imageName,imageType);
    		 }
    		 else{
    			 // Nothing to save, but the image's loading has ended all the same.
    			 ThemeManager.setLoadingFlags(imageType);
    		 }
    	 }
    }
    
    /* Hide class constructor */
    private ThemeManager() {
    } 

}
