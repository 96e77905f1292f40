/*
 * Starts the application: copies JAD properties into AppConfig, keeps static handles to itself and
 * the Display, and settles whether ads are on. The answer comes from the IOF property, then the
 * stored CheckADD setting, then, if still off, a background request while a splash waits.
 * Whichever path turns ads on builds the AdManager and shows the start ad. Other screens call back
 * here to open the menu, open URLs and exit.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdListener;
import obsatra.AdManager;
import unnamed.AppConfig;

public class ATCMidlet extends MIDlet implements AdListener  {
    
    /**
     * Ads count as on when this equals pasString, compared ignoring case; the main menu hands it
     * to AdPanel, and midpStop reads it to choose its exit path.
     */
    public static String adsFlag = "";
    public static String pasString = "Yes";
    private String checkKey = "CheckADD";
    private boolean skipAds = false;
    public int fulladSkipAction;
    private AdManager adHandler;
    public static Display mDisplay;
    public static ATCMidlet mMidlet;
    public static boolean ASHA_501;

    public ATCMidlet() {
        
        mMidlet = this;
        
        try {
            String app_Version = "Version " + getAppProperty("MIDlet-Version");
            String app_Vendor = getAppProperty("MIDlet-Vendor");
            String app_Name = getAppProperty("MIDlet-Name");
            // SMID, STATS and IOF are stored before parseInt runs, so a non-numeric SMID still
            // leaves them set, while the swallowed exception leaves appId unchanged.
            AppConfig.smid = getAppProperty("SMID");
            AppConfig.stats = getAppProperty("STATS");
            AppConfig.iof = getAppProperty("IOF");
            String city = getAppProperty("ZID");
            String app_key = getAppProperty("IA-X-appID");
            String show_email = getAppProperty("WWWD");
            
            AppConfig.appId = Integer.parseInt(AppConfig.smid);


        } catch (Exception e) {
        }
        mDisplay = Display.getDisplay(this);
        ASHA_501 = isNokiaAsha501();
        try {
            // An IOF of "No" turns ads on and saves "Yes", so the read just after returns it; a
            // null IOF throws here into the outer catch.
            if(AppConfig.iof.equalsIgnoreCase("No")){

                adsFlag = pasString;
                SettingsStore.saveValue(checkKey, pasString);
            }
            // readValue gives "" when the key was never saved and null if the store fails; null
            // throws on the next line into the outer catch.
            adsFlag = SettingsStore.readValue(checkKey);
            if (adsFlag.equalsIgnoreCase(pasString)) {
                initAdHandler();
                
            } else {

                // The splash goes on screen before the fetch below, which runs on its own thread, so
                // the constructor returns and the splash paints while the request waits.
                final SplashCanvas splashScreen = new SplashCanvas(this,false);
                mDisplay.setCurrent(splashScreen);

                new Thread() {
                    public void run() {
                        String adsEnabled = "";
                        try {
                            adsEnabled = AdsClient.getInstance().fetchAdsFlag();
                        } catch (Exception e) {
                        }

                        // A failed request and a missing response header both end as "", which
                        // leads to the prompt below.
                        if (adsEnabled == null) {
                            adsEnabled = "";
                        }

                        // Saving "Yes" lets later launches take the stored path above and skip the
                        // network check.
                        if (adsEnabled.equalsIgnoreCase(pasString)) {
                            skipAds = true;
                            adsFlag = pasString;
                            SettingsStore.saveValue(checkKey, pasString);
                            initAdHandler();
                            return;
                        }
                        splashScreen.showPrompt = true;
                    }
                }.start();
            }
        } catch (Exception e2) {
            System.out.println("" + e2.getMessage());
        }
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void startMainMenu() {
        mDisplay.setCurrent(new MainMenuCanvas(this));
    }

    public void startLevelCanvas() {
        Runtime.getRuntime().gc();


    }

    public void iOpenUrl(String url) {
        if (url.length() != 0) {
            boolean b2 = url.startsWith("http");
        }
        // Errors from platformRequest are swallowed, so callers get no sign that the URL failed to
        // open.
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception ex) {
        }
    }

    //check is nokia asha501
    public static  boolean isNokiaAsha501() {
        boolean isAsha501 = false;
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            // "501" may appear anywhere in microedition.platform, so a value such as "ABC501/1.0"
            // gives true; a null property gives false.
            if (platform.indexOf("501") != -1) {
                isAsha501 = true;
            }
        }
        return isAsha501;
    }

    //start main application
    public void startMainApp() {
        if (adsFlag.equalsIgnoreCase(pasString) && !skipAds) {
            mDisplay.setCurrent(new SplashCanvas(this, true));
        } else {
            mDisplay.setCurrent(new SplashCanvas(this, true));
        }
    }

    private void initAdHandler()
    {
        adHandler = new AdManager(this, AppConfig.appId, AppConfig.stats, this);
        adHandler.showStartAd();
    }

    /**
     * With ads off the MIDlet is destroyed at once; with ads on a new AdManager shows the exit ad
     * and this method does not destroy it.
     */
    public void midpStop() {
        if(!adsFlag.equalsIgnoreCase(pasString))
        {
                this.destroyApp(true);
                
        }
        else{
            adHandler = new AdManager(this, AppConfig.appId, AppConfig.stats, this);
            adHandler.showExitAd();
        }
        
    }

    public void exitApp() {
        this.destroyApp(true);
    }

    public void ExisMainApp() {

        this.destroyApp(true);
    }
}
