/*
 * Holds one entry of a batch status-query reply as three plain strings (stt, status, statusText),
 * with no parsing or validation of its own.
 */
package kd.ebg.aqap.banks.citic.dc.services;

/**
 * 批量状态查询的单笔返回
 */
public class CiticbBankResponse {
    private String stt;
    private String status;
    private String statusText;

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
