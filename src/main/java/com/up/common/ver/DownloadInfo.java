/*
 * A plain holder for download progress: a total, a progress count and a text form of the progress,
 * each with a getter and setter and no checks or derived values.
 */
package com.up.common.ver;

public class DownloadInfo {
    private int total;
    private int pro;
    private String txtPro;

    public String getTxtPro() {
        return txtPro;
    }

    public void setTxtPro(String txtPro) {
        this.txtPro = txtPro;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }
}
