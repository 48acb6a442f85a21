package com.enterprise.permission.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.enterprise.permission.inner.info.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** What the permission library reads from the device and from a management app's APK. */
public class TerminalUtil {
    private static final String TAG = "TerminalUtil";
    /** The certificate that a certificate-type management app carries in its APK. */
    private static final String CERTIFICATE_ENTRY = "assets/mdm_certificate.cer";
    private static final String MANIFEST_ENTRY = "META-INF/MANIFEST.MF";
    /** The manifest meta-data that carries a licence-type management app's key. */
    private static final String LICENSE_KEY_META_DATA = "mdm_license_key";
    /**
     * Each name must appear as "name=" somewhere in the certificate text for isValidCertificate to
     * accept it.
     */
    private static final String[] CERTIFICATE_KEYS = {"PackageName", "LicenceCode", "Permissions",
            "ValidFrom", "ValidTo", "DeviceIds", "ApkHash", "Signature"};
    /**
     * The maker's public key, which certificates are signed with. The sources don't hold it, so
     * no certificate signature verifies.
     */
    private static final String MAKER_PUBLIC_KEY = "";

    public static String getApkSourceDir(String packageName, PackageManager pm)
            throws PackageManager.NameNotFoundException {
        // A missing PackageManager is reported as NameNotFoundException, so callers handle one
        // exception type.
        if (pm == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return pm.getApplicationInfo(packageName, 0).sourceDir;
    }

    /** The phone's IMEI, or the device's Android id where the IMEI can't be read. */
    public static String getDeviceId(Context context) {
        try {
            // getImei throws SecurityException without the phone-state permission and
            // UnsupportedOperationException on devices without telephony; both fall back to the
            // Android id below.
            TelephonyManager tm = context.getSystemService(TelephonyManager.class);
            String imei = tm == null ? null : tm.getImei();
            // An empty IMEI counts as missing, the same as null.
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            LogUtil.w(TAG, "imei unavailable: " + e.getMessage());
        }
        return getOpenId(context);
    }

    public static String getOpenId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 0 for a certificate in the APK, 1 for a licence key in the manifest, -1 for neither. */
    public static int getSessionType(AppInfo appInfo, PackageManager pm) {
        // The certificate is looked for first, so an APK carrying both a certificate and a licence
        // key is type 0.
        try (ZipFile apk = new ZipFile(appInfo.getSourceDir())) {
            if (apk.getEntry(CERTIFICATE_ENTRY) != null) {
                return 0;
            }
        } catch (IOException e) {
            // An APK that can't be opened still gets the licence-key check below.
            LogUtil.w(TAG, "can't open " + appInfo.getSourceDir());
        }
        try {
            // A missing or empty meta-data value, or an unknown package, gives -1.
            return TextUtils.isEmpty(getMdmLicenseKey(appInfo, pm)) ? -1 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getMdmLicenseKey(AppInfo appInfo, PackageManager pm)
            throws PackageManager.NameNotFoundException {
        if (pm == null) {
            throw new PackageManager.NameNotFoundException(appInfo.getPackageName());
        }
        ApplicationInfo info = pm.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        // Null when the app declares no meta-data at all, or none under this key.
        return metaData == null ? null : metaData.getString(LICENSE_KEY_META_DATA);
    }

    /** The certificate text in the APK, or null when it has none. */
    public static String parseCertificateToString(String apkPath, File cacheDir) {
        // A missing entry and a read failure both give null.
        byte[] content = readEntry(apkPath, CERTIFICATE_ENTRY);
        // The certificate is decoded as UTF-8.
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    /**
     * Checks only that every key is present as "key=" anywhere in the text; values and order are
     * not looked at. A null certificate throws NullPointerException.
     */
    public static boolean isValidCertificate(String certificate) {
        for (String key : CERTIFICATE_KEYS) {
            if (!certificate.contains(key + "=")) {
                return false;
            }
        }
        return true;
    }

    /** Verifies the signed text with the maker's public key (SHA256withRSA, Base64 signature). */
    public static boolean checkSignature(String content, String signature) {
        // Refuses before any key decoding when either string is empty.
        if (TextUtils.isEmpty(MAKER_PUBLIC_KEY) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(MAKER_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            // The content must be byte for byte the UTF-8 text that was signed; changed whitespace
            // or line endings fail.
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            // Whitespace around the Base64 signature is trimmed before decoding.
            return verifier.verify(Base64.decode(signature.trim(), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e(TAG, "signature check failed", e);
            return false;
        }
    }

    /** The digest of the APK's META-INF/MANIFEST.MF, or null when it has none. */
    public static DigestUtil getManifestDigest(String apkPath, File cacheDir) {
        try (ZipFile apk = new ZipFile(apkPath)) {
            ZipEntry entry = apk.getEntry(MANIFEST_ENTRY);
            // DigestUtil closes the entry stream; the zip file is closed when this try ends.
            return entry == null ? null : DigestUtil.fromInputStream(apk.getInputStream(entry));
        } catch (IOException e) {
            LogUtil.e(TAG, "read manifest failed", e);
            return null;
        }
    }

    private static byte[] readEntry(String apkPath, String name) {
        // Both the zip and the entry stream are closed on every path.
        try (ZipFile apk = new ZipFile(apkPath)) {
            ZipEntry entry = apk.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = apk.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole entry is held in memory.
                in.transferTo(out);
                return out.toByteArray();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "read " + name + " failed", e);
            return null;
        }
    }
}
