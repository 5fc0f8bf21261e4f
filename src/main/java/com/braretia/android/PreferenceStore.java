/*
 * Central static store for the app's settings, backed by Android SharedPreferences, together with
 * fixed lookup tables for voice languages, signal thresholds, smoothing levels and countdowns.
 * Settings live in two scopes. Global values sit in the file "prefs", read through getDefaultPrefs
 * and written through getEditor. Per-profile values are read through getPrefs and written through
 * getNamedEditor; profile "0" maps onto that same "prefs" file and any other id onto "prefs" plus
 * the id. Every setter opens a fresh editor and commits synchronously, so the next read sees the
 * value. The static blocks run in textual order at class load, first trying a system property,
 * then building name-to-index maps from the parallel arrays.
 */
package com.braretia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.braretia.android.manager.FeedbackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.settings.Profile1Settings;
import com.braretia.android.ui.activity.settings.Profile2Settings;
import com.braretia.android.ui.activity.settings.Profile3Settings;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class PreferenceStore
{
   /**
    * Starts true and is cleared only by the static block below when setting the system property
    * throws; getServerUrl then returns the http form even when a secure URL is requested. The
    * declaration has to stay above that block, because static initializers run in textual order.
    */
   private static boolean secureUrls = true;

   static
   {
      if (secureUrls)
      {
         try
         {
            // Disable persistent HTTP connections so each request opens a new socket.
            System.setProperty("http.keepAlive", "false");
         }
         catch (Throwable t)
         {
            // Any Throwable lands here, such as a SecurityException from an installed security
            // manager. Clearing the flag makes every later getServerUrl call fall back to plain
            // http.
            secureUrls = false;
         }
      }
   }

   /**
    * Parallel to appNames: getSignedAppNames checks the package at index i and reports the name at
    * the same index, so both arrays need the same length.
    */
   public static final String[] appPackages = { "com.braretia.android.ui.activity.lite" };

   public static final String[] appNames = { "SportsTracker" };

   /**
    * Profile ids as used by getPrefs: "0" selects the shared "prefs" file, while "1" to "3" select
    * "prefs1" to "prefs3".
    */
   public static final String[] profileIds = { "0", "1", "2", "3" };

   /**
    * Indexed like profileIds, so profile "0" and profile "1" both open Profile1Settings, while "2"
    * and "3" open their own classes. The field is not final, so the array can be replaced at run
    * time.
    */
   public static Class[] profileClasses = new Class[] { Profile1Settings.class, Profile1Settings.class,
         Profile2Settings.class, Profile3Settings.class };

   /**
    * Language codes that key the three maps built below. Position i here lines up with position i
    * in languageFemale, languageVoices and languageCountries, so all four arrays must keep the
    * same order, with 13 entries each.
    */
   public static final String[] languageKeys = new String[] { FeedbackManager.codeEnglish, FeedbackManager.codeFrench,
         FeedbackManager.codeGerman, FeedbackManager.codeItalian, FeedbackManager.codeSpanish,
         FeedbackManager.codePortuguese, FeedbackManager.codeJapanese, FeedbackManager.codeSwedish,
         FeedbackManager.codeCzech, FeedbackManager.codePolish, FeedbackManager.codeDutch,
         FeedbackManager.codeNorwegian, FeedbackManager.codeHungarian };

   /**
    * One flag per language, stored as a Boolean in femaleByLanguage; true for the first five codes
    * and false for the remaining eight.
    */
   public static final boolean[] languageFemale = new boolean[] { true, true, true, true, true, false, false, false,
         false, false, false, false, false };

   /**
    * Voice ids per language. Each inner array pairs element by element with the inner array at the
    * same index in languageCountries; for example, the third English voice "eng_gbr_fem" goes with
    * "GB".
    */
   public static final String[][] languageVoices = new String[][] {
         { "eng_usa_fem", "eng_usa_male", "eng_gbr_fem", "eng_gbr_male" }, { "fr_fr_fem", "fr_fr_male", "fra_can_fem", "fra_can_male" },
         { "deu_deu_fem", "deu_deu_male" }, { "ita_ita_fem", "ita_ita_male" },
         { "es_es_fem", "spa_esp_male", "spa_mex_fem", "spa_mex_male" }, { "por_prt_fem", "por_prt_male", "por_bra_fem" },
         { "jpn_jpn_fem" }, { "swe_swe_fem" }, { "ces_cze_fem" }, { "pol_pol_fem" }, { "nl_nl_fem", "nld_nld_male" },
         { "nor_nor_fem" }, { "hun_hun_fem" } };

   /**
    * Each inner array must match its voice array in length; Portuguese has three voices and so
    * three countries, PT, PT and BR.
    */
   public static final String[][] languageCountries = new String[][] { { "US", "US", "GB", "GB" }, { "FR", "FR", "CA", "CA" },
         { "DE", "DE" }, { "IT", "IT" }, { "ES", "ES", "MX", "MX" }, { "PT", "PT", "BR" }, { "JP" }, { "SE" }, { "CZ" },
         { "PL" }, { "NL", "NL" }, { "NO" }, { "HU" } };

   /**
    * Raw HashMap filled by the next static block, mapping a language code to its String[] of
    * voices; readers must cast the value back.
    */
   public static final HashMap voicesByLanguage = new HashMap();

   /**
    * Values are autoboxed Boolean objects taken from languageFemale.
    */
   public static final HashMap femaleByLanguage = new HashMap();

   /**
    * Maps a language code to its String[] of country codes, aligned with the voice array under the
    * same key.
    */
   public static final HashMap countriesByLanguage = new HashMap();

   static
   {
      // All three loops are bounded by languageVoices.length. If languageKeys, languageFemale or
      // languageCountries were shorter, class loading would fail with
      // ArrayIndexOutOfBoundsException and the whole class would be unusable.
      for (int i = 0; i < languageVoices.length; i++)
      {
         voicesByLanguage.put(languageKeys[i], languageVoices[i]);
      }

      for (int i = 0; i < languageVoices.length; i++)
      {
         femaleByLanguage.put(languageKeys[i], languageFemale[i]);
      }

      for (int i = 0; i < languageVoices.length; i++)
      {
         countriesByLanguage.put(languageKeys[i], languageCountries[i]);
      }
   }

   /**
    * Parallel to countdownSeconds: a stored label such as "30s" sits at index 3 here and reads as
    * 30 seconds there, while "None" means 0.
    */
   public static final String[] countdownLabels = new String[] { "None", "10s", "20s", "30s", "60s" };

   public static final int[] countdownSeconds = new int[] { 0, 10, 20, 30, 60 };

   /**
    * Resource ids, labels and limits for signal levels share indices 0 to 6, ordered from worst to
    * best.
    */
   public static final int[] signalStringIds = new int[] { R.string.signal_very_poor, R.string.signal_poor, R.string.signal_weak,
         R.string.signal_marginal, R.string.signal_good, R.string.signal_very_good, R.string.signal_excellent  };

   public static final String[] signalLabels = new String[] { "Very Poor", "Poor", "Weak", "Marginal", "Good", "Very Good", "Excellent" };

   /**
    * Limits fall from 200 to 10, so a smaller signal value ranks as a better level. getSignalLevel
    * relies on this descending order to stop at the first limit the value exceeds.
    */
   public static final int[] signalLimits = new int[] { 200, 150, 100, 60, 30, 20, 10 };

   /**
    * Reverse lookup from a label to its Integer index, which lets getSignalLimit turn a stored
    * threshold label into a limit.
    */
   public static Hashtable signalLevelIndex = new Hashtable();

   static
   {
      for (int i = 0; i < signalLabels.length; i++)
      {
         signalLevelIndex.put(signalLabels[i], i);
      }
   }

   /**
    * Smoothing resource ids and labels share indices 0 to 5, running from most smoothing to most
    * responsive.
    */
   public static final int[] smoothingStringIds = new int[] { R.string.max_smoothing, R.string.very_smoothing, R.string.smoothing,
         R.string.responsive, R.string.very_responsive, R.string.max_response };

   public static final String[] smoothingLabels = new String[] { "Max smoothing", "Very smoothing", "Smoothing", "Responsive", "Very responsive",
         "Max response" };

   /**
    * Maps each smoothing label to its index. getResponsivenessIndex unboxes the result, so only
    * labels listed here may be stored under responsivenessN.
    */
   public static Hashtable smoothingIndex = new Hashtable();

   static
   {
      for (int i = 0; i < smoothingLabels.length; i++)
      {
         smoothingIndex.put(smoothingLabels[i], i);
      }
   }

   /**
    * Reads versionCode of this app's own package through the application context. Any failure,
    * including a package lookup error, is logged and yields 0.
    */
   public static int getVersionCode(Context context)
   {
      try
      {
         final String packageName = context.getApplicationContext().getPackageName();

         return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
      }
      catch (Throwable t)
      {
         Log.e("Prefs", "getVersionCode", t);
      }

      return 0;
   }

   /**
    * Same lookup as getVersionCode, but returns versionName, or the empty string on failure;
    * getVersionTag builds on this result.
    */
   public static String getVersionName(Context context)
   {
      try
      {
         final String packageName = context.getApplicationContext().getPackageName();

         return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
      }
      catch (Throwable t)
      {
         Log.e("Prefs", "getVersionCode", t);
      }

      return "";
   }

   /**
    * Asks the package manager to compare the signing certificates of the running package and the
    * pro package. The result is true only for SIGNATURE_MATCH, so an absent pro package or a
    * different signer gives false.
    */
   public static boolean isProSigned(Context context)
   {
      final String checkPackageName = context.getPackageName();

      return (context.getPackageManager().checkSignatures(checkPackageName, "com.braretia.android.ui.activity.pro") == PackageManager.SIGNATURE_MATCH);
   }

   /**
    * Compares the package name only and does not look at signatures.
    */
   public static boolean isProPackage(Context context)
   {
      return "com.braretia.android.ui.activity.pro".equals(context.getPackageName());
   }

   /**
    * Access comes either from a matching signature or from the locally stored subscription flag,
    * checked in that order; setSubscription writes the flag.
    */
   public static boolean hasProAccess(Context context)
   {
      return isProSigned(context) || isSubscribed(context);
   }

   /**
    * Builds a comma-separated list of names for the listed packages that are signed like the pro
    * package. With the single entry in appPackages, the result is either "SportsTracker" or the
    * empty string.
    */
   public static String getSignedAppNames(Context context)
   {
      String result = "";

      for (int i = 0; i < appPackages.length; i++)
      {
         final String checkPackageName = appPackages[i];

         if (context.getPackageManager().checkSignatures(checkPackageName, "com.braretia.android.ui.activity.pro") == PackageManager.SIGNATURE_MATCH)
         {
            // The separator is added only after the first match, so two matches would read "A, B"
            // with no leading comma.
            if (result.length() > 0)
            {
               result += ", ";
            }

            result = result + appNames[i];
         }
      }

      return result;
   }

   /**
    * Global settings file. The same file backs profile "0", so global keys and profile "0" keys
    * share one namespace and must not collide.
    */
   public static final SharedPreferences getDefaultPrefs(Context context)
   {
      return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
   }

   /**
    * Private, so outside code writes global keys only through the setters in this class.
    */
   private static final SharedPreferences.Editor getEditor(Context context)
   {
      return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
   }

   /**
    * Turns a profile id into a file name: "0" gives "prefs" and "2" gives "prefs2". A null id is
    * concatenated as the text null, which gives a separate file.
    */
   public static final SharedPreferences getPrefs(Context context, String prefsId)
   {
      return context.getSharedPreferences("prefs" + (("0".equals(prefsId) ? "" : prefsId)), Context.MODE_PRIVATE);
   }

   /**
    * Must apply the same naming rule as getPrefs; otherwise profile setters would write to a file
    * that the getters never read.
    */
   private static final SharedPreferences.Editor getNamedEditor(Context context, String prefsId)
   {
      return context.getSharedPreferences("prefs" + (("0".equals(prefsId) ? "" : prefsId)), Context.MODE_PRIVATE)
            .edit();
   }

   public static String getServerUrl(boolean secure)
   {
      // The system property braretia.server (e.g. http://127.0.0.1:8080) points both schemes at
      // another machine; the version file in XmlLoader follows the same property.
      String server = System.getProperty("braretia.server");
      if (server != null)
      {
         return server + "/live";
      }
      // Without the property, https is used only when the caller asks for it and the static block
      // left secureUrls true; every other case gets plain http.
      return (secure && secureUrls ? "https://t1.server.example/live" : "http://t1.server.example/live");
   }

   /**
    * These feature checks return constants and probe no hardware, so callers branching on them
    * always take the same path.
    */
   public static boolean isGpsSupported()
   {
      return true;
   }

   public static boolean isAntPlusSupported()
   {
      return true;
   }

   public static boolean isBluetoothSupported()
   {
      return true;
   }

   public static boolean isDebugBuild()
   {
      return false;
   }

   /**
    * Builds a Credentials object from three global keys; any key that was never stored comes back
    * as null.
    */
   public static Credentials getCredentials(Context context)
   {
      Credentials credentials = new Credentials();

      SharedPreferences preferences = PreferenceStore.getDefaultPrefs(context);

      credentials.setEmail(preferences.getString("email", null));
      credentials.setPassword(preferences.getString("password", null));
      credentials.setToken(preferences.getString("token", null));

      return credentials;
   }

   /**
    * Writes all three fields in one commit. SharedPreferences treats putString with null like
    * remove, so a null field deletes its key, and getCredentials then reads null again.
    */
   public static void saveCredentials(Credentials credentials, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("email", credentials.getEmail());
      editor.putString("password", credentials.getPassword());
      editor.putString("token", credentials.getToken());

      editor.commit();
   }

   /**
    * Global flag read by isAutoStart, which defaults to true when nothing is stored.
    */
   public static void setAutoStart(Context context, boolean autoStart)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("autoStart", autoStart);

      editor.commit();
   }

   public static boolean isAutoStart(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("autoStart", true);
   }

   /**
    * This flag and the one after it both default to false, and their setters take the value before
    * the context, unlike most setters here.
    */
   public static void setFacebook(boolean facebook, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("facebook", facebook);

      editor.commit();
   }

   public static boolean isFacebook(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("facebook", false);
   }

   public static void setTwitter(boolean twitter, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("twitter", twitter);

      editor.commit();
   }

   public static boolean isTwitter(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("twitter", false);
   }

   public static boolean isPlotDistance(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("plotDistance", false);
   }

   public static void setPlotDistance(boolean plotDistance, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("plotDistance", plotDistance);

      editor.commit();
   }

   /**
    * race and training are longs defaulting to 0. They must always be written with putLong,
    * because SharedPreferences throws ClassCastException when a key holds another type.
    */
   public static long getRace(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getLong("race", 0);
   }

   public static void setRace(Context context, long race)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putLong("race", race);

      editor.commit();
   }

   public static long getTraining(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getLong("training", 0);
   }

   public static void setTraining(Context context, long training)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putLong("training", training);

      editor.commit();
   }

   /**
    * cats, tags and event default to the empty string. Since writing null removes the key, these
    * getters never return null.
    */
   public static String getCats(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("cats", "");
   }

   public static void setCats(Context context, String cats)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("cats", cats);

      editor.commit();
   }

   public static String getTags(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("tags", "");
   }

   public static void setTags(Context context, String tags)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("tags", tags);

      editor.commit();
   }

   public static String getEvent(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("event", "");
   }

   public static void setEvent(Context context, String event)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("event", event);

      editor.commit();
   }

   /**
    * No setter in this class writes useKarvonen or useHeartRateAlarm; both read false until
    * something else stores them in the global file.
    */
   public static boolean isUseKarvonen(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useKarvonen", false);
   }

   public static boolean isUseHeartRateAlarm(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useHeartRateAlarm", false);
   }

   public static void setBleDeviceAddress(Context context, String bleDeviceAddress)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("bleDeviceAddress", bleDeviceAddress);

      editor.commit();
   }

   public static String getBleDeviceAddress(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("bleDeviceAddress", "");
   }

   public static void setUseInsecureBluetooth(boolean useInsecureBluetooth, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("useInsecureBluetooth", useInsecureBluetooth);

      editor.commit();
   }

   /**
    * The default depends on the device: it is true only when Build.MODEL equals one specific model
    * string, and false otherwise. A stored value always overrides the default.
    */
   public static boolean isUseInsecureBluetooth(Context context)
   {
      boolean defaultValue = "GT-I9300".equals(android.os.Build.MODEL);

      return PreferenceStore.getDefaultPrefs(context).getBoolean("useInsecureBluetooth", defaultValue);
   }

   public static boolean isAutoStartHrm(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("autoStartHRM", false);
   }

   /**
    * Defaults to true when nothing is stored, the opposite of most boolean flags in this class.
    */
   public static boolean isAutoResponse(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("autoResponse", true);
   }

   public static void setAutoResponse(Context context, boolean autoResponse)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("autoResponse", autoResponse);

      editor.commit();
   }

   /**
    * Parses the SDK level from the string field Build.VERSION.SDK. At level 5 or above it returns
    * whatever InstallerUtils.getInstallerPackage reports. A lower level, or any exception
    * including a parse failure, falls through to "pre5".
    */
   public static String getPlatformTag(Context context)
   {
      try
      {
         if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 5)
         {
            return InstallerUtils.getInstallerPackage(context);
         }
      }
      catch (Throwable t)
      {
      }

      return "pre5";
   }

   /**
    * Prefixes the version name with "a": version name 3.2 gives "a3.2", and a failed lookup gives
    * just "a".
    */
   public static String getVersionTag(Context context)
   {
      return "a" + getVersionName(context);
   }

   /**
    * Joins device, model, SDK level and brand with dots; for example, the values d, m, 19 and b
    * give "d.m.19.b".
    */
   public static String getDeviceDescription()
   {
      return android.os.Build.DEVICE + "." + android.os.Build.MODEL + "." + android.os.Build.VERSION.SDK + "." + android.os.Build.BRAND;
   }

   /**
    * The four ANT+ sensor flags are read-only here and default to false.
    */
   public static boolean isUseAntPlusHeartRate(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useAntPlusHeartRate", false);
   }

   public static boolean isUseAntPlusFootpod(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useAntPlusFootpod", false);
   }

   public static boolean isUseAntPlusBike(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useAntPlusBike", false);
   }

   public static boolean isUseAntPlusBikeCadence(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("useAntPlusBikeCadence", false);
   }

   /**
    * The device number is kept per sensor type by appending the type to the key: type 3 is stored
    * under antPlusDeviceNumber3. getAntPlusDeviceNumber returns 0 for a type never saved.
    */
   public static void setAntPlusDeviceNumber(Context context, int deviceNumber, int type)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("antPlusDeviceNumber" + type, deviceNumber);

      editor.commit();
   }

   public static int getAntPlusDeviceNumber(Context context, int type)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("antPlusDeviceNumber" + type, 0);
   }

   /**
    * Stored per type in the same way as the device number; the getter returns the empty string for
    * a type never named.
    */
   public static void setAntPlusDeviceName(Context context, String deviceName, int type)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("antPlusDeviceName" + type, deviceName);

      editor.commit();
   }

   public static String getAntPlusDeviceName(Context context, int type)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("antPlusDeviceName" + type, "");
   }

   public static void setBleDeviceName(Context context, String bleDeviceName)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("bleDeviceName", bleDeviceName);

      editor.commit();
   }

   public static String getBleDeviceName(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("bleDeviceName", "");
   }

   /**
    * Per-type flag under antPlusCombinedSensor plus the type, false until set.
    */
   public static void setAntPlusCombinedSensor(Context context, boolean combinedSensor, int type)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("antPlusCombinedSensor" + type, combinedSensor);

      editor.commit();
   }

   public static boolean isAntPlusCombinedSensor(Context context, int type)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("antPlusCombinedSensor" + type, false);
   }

   /**
    * The heart-rate values have no setter here: maxHeartRate and restHeartRate default to 0, and
    * heartRateAlarm to 200.
    */
   public static int getMaxHeartRate(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("maxHeartRate", 0);
   }

   public static int getRestHeartRate(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("restHeartRate", 0);
   }

   public static int getHeartRateAlarm(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("heartRateAlarm", 200);
   }

   /**
    * The try covers the ClassCastException that getInt throws when userAge2 holds another type;
    * both that case and a missing key give 25.
    */
   public static int getUserAge(Context context)
   {
      try
      {
         return PreferenceStore.getDefaultPrefs(context).getInt("userAge2", 25);
      }
      catch (Exception e)
      {
         return 25;
      }
   }

   /**
    * Same guard as getUserAge: a missing key or a value of the wrong type gives "M".
    */
   public static String getUserSex(Context context)
   {
      try
      {
         return PreferenceStore.getDefaultPrefs(context).getString("userSex", "M");
      }
      catch (Exception e)
      {
         return "M";
      }
   }

   /**
    * A missing key or a value of the wrong type under userWeight2 gives 70.
    */
   public static int getUserWeight(Context context)
   {
      try
      {
         return PreferenceStore.getDefaultPrefs(context).getInt("userWeight2", 70);
      }
      catch (Exception e)
      {
         return 70;
      }
   }

   public static int getMinMovingSpeed(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("minMovingSpeed", 2);
   }

   /**
    * Writes the literal category "Running"; that string then keys the category-to-profile lookup
    * in getCategoryProfile.
    */
   public static void setDefaultCategory(Context context)
   {
      setCategory(context, "Running");
   }

   /**
    * An empty string means no category has been stored yet.
    */
   public static String getCategory(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("category", "");
   }

   public static void setCategory(Context context, String category)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("category", category);

      editor.commit();
   }

   /**
    * Defaults to 2095 until setWheelCircumference stores another int.
    */
   public static int getWheelCircumference(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("wheelCircum", 2095);
   }

   public static void setWheelCircumference(int wheelCircumference, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("wheelCircum", wheelCircumference);

      editor.commit();
   }

   /**
    * Per-profile feedback toggles read and write the file chosen by profileId, so the same key can
    * hold different values for profiles "1" to "3". The time, distance, average-speed and
    * average-pace toggles default to true.
    */
   public static void setTimeFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("timeFeedback", value);

      editor.commit();
   }

   public static boolean isTimeFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("timeFeedback", true);
   }

   public static void setDistanceFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("distanceFeedback", value);

      editor.commit();
   }

   public static boolean isDistanceFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("distanceFeedback", true);
   }

   public static void setAveSpeedFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("aveSpeedFeedback", value);

      editor.commit();
   }

   public static boolean isAveSpeedFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("aveSpeedFeedback", true);
   }

   public static void setAveragePaceFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("averagePaceFeedback", value);

      editor.commit();
   }

   public static boolean isAveragePaceFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("averagePaceFeedback", true);
   }

   /**
    * The default is FeedbackManager.durationLabels[1], so that array needs at least two entries or
    * this getter throws.
    */
   public static String getFeedBackTime(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getString("feedBackTimeN", FeedbackManager.durationLabels[1]);
   }

   public static void setFeedBackTime(Context context, String feedBackTime, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putString("feedBackTimeN", feedBackTime);

      editor.commit();
   }

   /**
    * No setter here; the default is timeLeftLabels[1], read from the profile's file.
    */
   public static String getTrainingTimeFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getString("trainingTimeFeedback", FeedbackManager.timeLeftLabels[1]);
   }

   /**
    * The default is distanceLabels[3], so that array needs at least four entries.
    */
   public static String getFeedBackDistance(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getString("feedBackDistanceN", FeedbackManager.distanceLabels[3]);
   }

   public static void setFeedBackDistance(Context context, String feedBackDistance, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putString("feedBackDistanceN", feedBackDistance);

      editor.commit();
   }

   /**
    * Master feedback switch per profile, false until set.
    */
   public static void setFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("feedback", value);

      editor.commit();
   }

   public static boolean isFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("feedback", false);
   }

   public static void setUnits(Context context, String units, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putString("unitsNew", units);

      editor.commit();
   }

   /**
    * Falls back to the locale-based getDefaultUnits only when the profile has no stored value, so
    * the default can change with the device locale.
    */
   public static String getUnits(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getString("unitsNew", getDefaultUnits());
   }

   /**
    * Converts the stored name to a fixed index; for example, "imperial" gives 1.
    */
   public static int getUnitsIndex(Context context, String profileId)
   {
      return unitsToIndex(getUnits(context, profileId));
   }

   /**
    * Chains three lookups: the global category, such as "Running", picks a profile id through
    * categoryProfileRunning, which defaults to "0", and that profile's units string becomes an
    * index.
    */
   public static int getCurrentUnitsIndex(Context context)
   {
      return getUnitsIndex(context, getCurrentCategoryProfile(context));
   }

   public static String getCurrentCategoryProfile(Context context)
   {
      return getCategoryProfile(context, getCategory(context));
   }

   /**
    * Uses exact Locale equality: en_US and en_GB give imperial, while en, en_CA or any other
    * locale give metric.
    */
   public static String getDefaultUnits()
   {
      final Locale locale = Locale.getDefault();

      return (locale.equals(Locale.US) || locale.equals(Locale.UK) || locale.equals(Locale.UK) ? "imperial" : "metric");
   }

   /**
    * Unknown strings and null fall through to 0, the same index as metric.
    */
   public static int unitsToIndex(String units)
   {
      if ("metric".equals(units))
      {
         return 0;
      }

      if ("imperial".equals(units))
      {
         return 1;
      }

      if ("nautical".equals(units))
      {
         return 2;
      }

      return 0;
   }

   /**
    * Read-only here and 0 by default; getSpeedOffset likewise defaults to 0.
    */
   public static int getAltitudeOffset(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("altitudeOffset", 0);
   }

   public static int getSpeedOffset(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("speedOffset", 0);
   }

   public static void setSpeedOffset(Context context, int speedOffset)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("speedOffset", speedOffset);

      editor.commit();
   }

   /**
    * Verbose feedback defaults to true per profile.
    */
   public static boolean isVerbose(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("verbose", true);
   }

   public static boolean isSpeedFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("speedFeedback", true);
   }

   public static void setSpeedFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("speedFeedback", value);

      editor.commit();
   }

   /**
    * Read-only here, false until something stores disableHxmData in the profile file.
    */
   public static boolean isDisableHxmData(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("disableHxmData", false);
   }

   public static void setVerbose(Context context, boolean verbose, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("verbose", verbose);

      editor.commit();
   }

   /**
    * A profile starts with one dashboard, and activeDash defaults to index 0.
    */
   public static int getNumberOfDash(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("numberOfDash", 1);
   }

   public static void setNumberOfDash(Context context, int value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("numberOfDash", value);

      editor.commit();
   }

   public static int getActiveDash(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("activeDash", 0);
   }

   public static void setActiveDash(Context context, int value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("activeDash", value);

      editor.commit();
   }

   /**
    * The key joins dash and position with a space: dash 1, position 12 gives "dashItem1 12", while
    * dash 11, position 2 gives "dashItem11 2". Without the space, both would be "dashItem112". The
    * caller supplies the default, so each slot can have its own.
    */
   public static int getDashItem(Context context, int dashNumber, int positionNumber, int defaultValue, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("dashItem" + dashNumber + " " + positionNumber, defaultValue);
   }

   public static void setDashItem(Context context, int dashNumber, int positionNumber, int value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("dashItem" + dashNumber + " " + positionNumber, value);

      editor.commit();
   }

   public static int getNumberOfChart(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("numberOfChart", 1);
   }

   public static void setNumberOfChart(Context context, int value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("numberOfChart", value);

      editor.commit();
   }

   /**
    * A single number follows the prefix, so no separator is needed; chart 2 uses "chartItem2".
    */
   public static int getChartItem(Context context, int chartNumber, int defaultValue, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("chartItem" + chartNumber, defaultValue);
   }

   public static void setChartItem(Context context, int chartNumber, int value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("chartItem" + chartNumber, value);

      editor.commit();
   }

   public static void setPrependAppNameFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("prependAppNameFeedback", value);

      editor.commit();
   }

   public static boolean getPrependAppNameFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("prependAppNameFeedback", false);
   }

   public static void setBpmTimeFeedback(Context context, String bpmTimeFeedback, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putString("bpmTimeFeedback", bpmTimeFeedback);

      editor.commit();
   }

   /**
    * The default is the first entry of FeedbackManager.heartRateLabels.
    */
   public static String getBpmTimeFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getString("bpmTimeFeedback", FeedbackManager.heartRateLabels[0]);
   }

   public static void setMaxSpeedFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("maxSpeedFeedback", value);

      editor.commit();
   }

   public static boolean getMaxSpeedFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("maxSpeedFeedback", false);
   }

   /**
    * Per-profile flag, false until set, and read back by getSetProfileDefaults.
    */
   public static void setSetProfileDefaults(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("setProfileDefaults", value);

      editor.commit();
   }

   public static boolean getSetProfileDefaults(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("setProfileDefaults", false);
   }

   public static void setCadenceFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("cadenceFeedback", value);

      editor.commit();
   }

   public static boolean getCadenceFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("cadenceFeedback", false);
   }

   public static boolean getMaxHeartRateFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("maxHeartRateFeedback", false);
   }

   /**
    * Always reads the global file, whatever profile is active. Category "Running" is looked up
    * under categoryProfileRunning, a category with no entry maps to profile "0", and an empty
    * category reads the bare key categoryProfile.
    */
   public static String getCategoryProfile(Context context, String category)
   {
      final SharedPreferences prefs = PreferenceStore.getDefaultPrefs(context);

      return prefs.getString("categoryProfile" + category, "0");
   }

   /**
    * Turns the stored threshold label into a limit: the default label "Good" is index 4 and gives
    * 30. The label must be one of signalLabels; any other value makes the map return null, and
    * unboxing that null throws NullPointerException.
    */
   public static int getSignalLimit(Context context)
   {
      String thresholdName = getThresholdName(context);

      int thresholdIndex = (Integer) signalLevelIndex.get(thresholdName);

      int signalLimit = signalLimits[thresholdIndex];

      return signalLimit;
   }

   // Index of the last signal level whose limit is not below the given value (0 if none).
   public static int getSignalLevel(int signalValue)
   {
      // For a value of 45, the loop passes 200, 150, 100 and 60, leaving level at 3, then stops at
      // 30, giving "Marginal". A value of 5 passes all seven limits and gives 6, "Excellent"; 250
      // passes none and leaves 0.
      int level = 0;

      for (int i = 0; i < signalLimits.length && signalValue <= signalLimits[i]; i++)
      {
         level = i;
      }

      return level;
   }

   public static String getThresholdName(Context context)
   {
      // Default label is signalLabels[4], "Good", which must remain a key in signalLevelIndex.
      return getDefaultPrefs(context).getString("threshold", signalLabels[4]);
   }

   public static void setThreshold(Context context, String threshold)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("threshold", threshold);

      editor.commit();
   }

   /**
    * Follows the same unboxing rule as getSignalLimit: the default "Responsive" yields 3, and a
    * name missing from smoothingIndex throws NullPointerException.
    */
   public static int getResponsivenessIndex(Context context)
   {
      String name = getResponsivenessName(context);

      int index = (Integer) smoothingIndex.get(name);

      return index;
   }

   public static String getResponsivenessName(Context context)
   {
      return getDefaultPrefs(context).getString("responsivenessN", smoothingLabels[3]);
   }

   public static void setResponsivenessName(Context context, String responsivenessName)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("responsivenessN", responsivenessName);

      editor.commit();
   }

   /**
    * Created lazily: the first call with no stored id turns the current time in milliseconds into
    * text and commits it, and every later call returns that same string. An empty stored value
    * counts as missing and is replaced.
    */
   public static String getInstallId(Context context)
   {
      String installId = getDefaultPrefs(context).getString("installID", "");

      if (installId.length() == 0)
      {
         installId = "" + System.currentTimeMillis();

         SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

         editor.putString("installID", installId);

         editor.commit();
      }

      return installId;
   }

   public static boolean isKeepAwake(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("keepAwake", false);
   }

   public static void setKeepAwake(Context context, boolean keepAwake, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("keepAwake", keepAwake);

      editor.commit();
   }

   /**
    * Local flag only; hasProAccess treats it as equivalent to a pro signature.
    */
   public static boolean isSubscribed(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("subscription", false);
   }

   public static void setSubscription(Context context, boolean subscribed)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("subscription", subscribed);

      editor.commit();
   }

   /**
    * Generic per-profile reader for any key, always defaulting to false. On an unset profile,
    * reading timeFeedback through it gives false, while isTimeFeedback gives true.
    */
   public static boolean getBooleanPreference(Context context, String key, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean(key, false);
   }

   /**
    * Volume defaults to 5 per profile.
    */
   public static int getVoiceVolume(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getInt("voiceVolume", 5);
   }

   public static void setVoiceVolume(Context context, int voiceVolume, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putInt("voiceVolume", voiceVolume);

      editor.commit();
   }

   /**
    * Orientation is global and defaults to "auto".
    */
   public static String getOrientation(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("orientation", "auto");
   }

   public static void setOrientation(Context context, String value)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("orientation", value);

      editor.commit();
   }

   public static void setHeartRateFeedback(Context context, boolean value, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("heartRateFeedback", value);

      editor.commit();
   }

   public static boolean isHeartRateFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("heartRateFeedback", false);
   }

   public static void setLocation(Context context, String location)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("location", location);

      editor.commit();
   }

   public static String getLocation(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("location", "");
   }

   public static void setNotes(Context context, String notes)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("notes", notes);

      editor.commit();
   }

   public static String getNotes(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getString("notes", "");
   }

   public static void setActivityScore(Context context, int activityScore)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("activityScore", activityScore);

      editor.commit();
   }

   public static int getActivityScore(Context context)
   {
      // Defaults to 50 when no score has been stored.
      return PreferenceStore.getDefaultPrefs(context).getInt("activityScore", 50);
   }

   public static boolean isHeartRateZoneChangedFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("heartRateZoneChangedFeedback", false);
   }

   /**
    * Keys with the PERIODIC_ prefix are read-only here and default to false.
    */
   public static boolean isPeriodicHeartRateFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("PERIODIC_heartRateFeedback", false);
   }

   public static boolean isPeriodicHeartRatePercentFeedback(Context context, String profileId)
   {
      return PreferenceStore.getPrefs(context, profileId).getBoolean("PERIODIC_heartRatePercentFeedback", false);
   }

   public static void setShownOtherApp(Context context, boolean value)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("shownOtherApp", value);

      editor.commit();
   }

   public static boolean isShownOtherApp(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getBoolean("shownOtherApp", false);
   }

   public static String getLanguage(Context context, String profileId)
   {
      // Defaults to the English code. voicesByLanguage, femaleByLanguage and countriesByLanguage
      // hold entries only for the 13 codes in languageKeys.
      return PreferenceStore.getPrefs(context, profileId).getString("language", FeedbackManager.codeEnglish);
   }

   public static void setLanguage(Context context, String language, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putString("language", language);

      editor.commit();
   }

   public static boolean isWarningSounds(Context context)
   {
      // Defaults to true when nothing is stored.
      return PreferenceStore.getDefaultPrefs(context).getBoolean("warningSounds", true);
   }

   public static void setWarningSounds(Context context, boolean value)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("warningSounds", value);

      editor.commit();
   }

   public static String getWeekStartDay(Context context)
   {
      // The default here is "sunday", whereas getWeekStartDayIndex reads with an empty default so
      // that it can tell an unset value apart.
      return PreferenceStore.getDefaultPrefs(context).getString("weekStartDay", "sunday");
   }

   public static void setWeekStartDay(String weekStartDay, Context context)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putString("weekStartDay", weekStartDay);

      editor.commit();
   }

   // Returns 1 for Sunday, 2 for Monday; when unset, stores the locale's first day of week.
   public static int getWeekStartDayIndex(Context context)
   {
      String weekStartDay = PreferenceStore.getDefaultPrefs(context).getString("weekStartDay", "");

      int weekStartIndex;

      if ("sunday".equals(weekStartDay))
      {
         weekStartIndex = 1;
      }
      else if ("monday".equals(weekStartDay))
      {
         weekStartIndex = 2;
      }
      else
      {
         // Also replaces any stored string other than sunday or monday. It stores the locale's
         // choice, where 2 is Calendar.MONDAY. This call still returns 1, and later calls return
         // the stored day's index, so on a Monday-first locale the first call gives 1 and the next
         // gives 2.
         setWeekStartDay(new GregorianCalendar().getFirstDayOfWeek() == 2 ? "monday" : "sunday", context);

         weekStartIndex = 1;
      }

      return weekStartIndex;
   }

   public static boolean isDefaultsSet(Context context)
   {
      // Reads the key that setSetDefaults6 writes, false until it has been set.
      return PreferenceStore.getDefaultPrefs(context).getBoolean("setDefaults6", false);
   }

   public static void setSetDefaults6(Context context, boolean value)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putBoolean("setDefaults6", value);

      editor.commit();
   }

   public static int getMapType(Context context)
   {
      // Map type is a global int defaulting to 0.
      return PreferenceStore.getDefaultPrefs(context).getInt("mapType", 0);
   }

   public static void setMapType(Context context, int value)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("mapType", value);

      editor.commit();
   }

   public static String getCountdown(Context context)
   {
      // Returns the stored label, "None" by default; the matching seconds come from
      // countdownSeconds at that label's index. No setter exists in this class.
      return getDefaultPrefs(context).getString("countdown", countdownLabels[0]);
   }

   public static boolean isMuteMusic(Context context, String profileId)
   {
      // Music muting is per profile and defaults to true, and its setter takes the value before
      // the context.
      return PreferenceStore.getPrefs(context, profileId).getBoolean("muteMusic", true);
   }

   public static void setMuteMusic(boolean value, Context context, String profileId)
   {
      SharedPreferences.Editor editor = PreferenceStore.getNamedEditor(context, profileId);

      editor.putBoolean("muteMusic", value);

      editor.commit();
   }

   public static int getActiveStart(Context context)
   {
      // activeStart and activeHistory are global ints that default to 0.
      return PreferenceStore.getDefaultPrefs(context).getInt("activeStart", 0);
   }

   public static void setActiveStart(Context context, int activeStart)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("activeStart", activeStart);

      editor.commit();
   }

   public static int getActiveHistory(Context context)
   {
      return PreferenceStore.getDefaultPrefs(context).getInt("activeHistory", 0);
   }

   public static void setActiveHistory(Context context, int activeHistory)
   {
      SharedPreferences.Editor editor = PreferenceStore.getEditor(context);

      editor.putInt("activeHistory", activeHistory);

      editor.commit();
   }
}
