/*
 * Fixed endpoints, tags, hash algorithm names, size labels and timing values shared by the
 * tracking code; as interface fields they are implicitly public, static and final.
 */
package com.pririzo.tracklib;

/**
 * Constants is used to group all the necessary fixed
 * parameters used by the SDK
 */
public interface Constants {
    /**
     * Production event endpoint that ActivityHandler posts to when the environment is
     * "production".
     */
    String BASE_URI = "https://app.studio-host.example/api/sdk/v1/event";
    String SANDBOX_URI = "https://pre-test.studio-host.example/api/sdk/v1/event/";

    String LOGTAG = "YH-Track";

    String FILE_SYSTEM = "file_system";
    String SYSTEM_PROPERTIES = "system_properties";
    String SYSTEM_PROPERTIES_PATH = "system_properties_path";
    String SYSTEM_PROPERTIES_PATH_REFLECTION = "system_properties_path_reflection";
    String SYSTEM_PROPERTIES_REFLECTION = "system_properties_reflection";
    String SYSTEM_INSTALLER_REFERRER = "system_installer_referrer";
    String CONTENT_PROVIDER = "content_provider";
    String CONTENT_PROVIDER_NO_PERMISSION = "content_provider_no_permission";
    String CONTENT_PROVIDER_INTENT_ACTION = "content_provider_intent_action";
    String MALFORMED = "malformed";

    /**
     * Standard Java charset and MessageDigest algorithm names.
     */
    String ENCODING = "UTF-8";
    String MD5 = "MD5";
    String SHA1 = "SHA-1";
    String SHA256 = "SHA-256";

    String HIGH = "high";
    String MEDIUM = "medium";
    String LOW = "low";
    String LARGE = "large";
    String XLARGE = "xlarge";
    String NORMAL = "normal";
    String LONG = "long";
    String SMALL = "small";

    String REFERRER = "referrer";
    String REFTAG = "reftag";
    String PREINSTALL = "preinstall";

    int SOCKET_TIMEOUT = 60000; // 60 seconds
    int CONNECTION_TIMEOUT = 60000; // 60 seconds

    int ONE_SECOND = 1000; // milliseconds
    int ONE_MINUTE = 60 * ONE_SECOND;
    /**
     * Derived in milliseconds: ONE_MINUTE is 60,000 and ONE_HOUR is 3,600,000, well within int
     * range.
     */
    int ONE_HOUR = 60 * ONE_MINUTE;
    int THIRTY_MINUTES = 30 * ONE_MINUTE;
    /**
     * 400 is the lowest HTTP client-error status code.
     */
    int MINIMAL_ERROR_STATUS_CODE = 400;
    /**
     * Equals ONE_MINUTE, that is 60,000 ms.
     */
    int MAX_WAIT_INTERVAL = 1 * ONE_MINUTE;

    String THREAD_PREFIX = "YHTrack-";

    /**
     * Sent as sdk_version with every event, and in the old endpoint's app_open payload.
     */
    String CLIENT_SDK = "1.0.5";
}
