/*
 * Holds a real-name check's code and message, plus any auth info attached after construction; only
 * the code decides success.
 */
package com.meta.android.mpg.account.model;

/**
 * A real-name check's result: code 200 is success.
 */
public class RealNameResult {

    private final int returnCode;
    private final String returnMsg;
    /**
     * Null unless setAuthInfo was called, as on a failed request.
     */
    private AuthInfo authInfo;

    public RealNameResult(int returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public boolean isSuccess() {
        // Only the exact code 200 passes: 0 or 500 both count as failure.
        return returnCode == 200;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    @Override
    public String toString() {
        // authInfo prints as null when absent.
        return "RealNameResult{returnCode=" + returnCode + ", returnMsg=" + returnMsg + ", authInfo=" + authInfo + "}";
    }

    /**
     * Whether the user is verified (1), and the age.
     */
    public static class AuthInfo {
        /**
         * Written only through the setters, and read here only by toString.
         */
        private int verifyStatus;
        private int age;

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public void setAge(int age) {
            this.age = age;
        }

        @Override
        public String toString() {
            return "AuthInfo{verifyStatus=" + verifyStatus + ", age=" + age + "}";
        }
    }
}
