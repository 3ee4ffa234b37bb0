// Stand-in for the one-tap identity service SDK (cn.wh.auth): the result handed to OnCallBack.
package cn.wh.auth.bean;

public class Result {
    private final String resultCode;
    private final String resultDesc;
    private final ResultData resultData;

    public Result(String resultCode, String resultDesc, ResultData resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /** Authentication data; only present when the code is the success code. */
    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        private final String idCardAuthData;
        private final String certPwdData;
        private final String extrasData;

        public ResultData(String idCardAuthData, String certPwdData, String extrasData) {
            this.idCardAuthData = idCardAuthData;
            this.certPwdData = certPwdData;
            this.extrasData = extrasData;
        }

        public String getIdCardAuthData() {
            return idCardAuthData;
        }

        public String getCertPwdData() {
            return certPwdData;
        }

        public String getExtrasData() {
            return extrasData;
        }
    }
}
