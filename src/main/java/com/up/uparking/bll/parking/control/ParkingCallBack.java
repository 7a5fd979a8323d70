/*
 * Gives every result method of IParkingCallBack an empty body, so a caller can write an anonymous
 * subclass that overrides only the results it handles; any result it does not override is dropped
 * without notice. Each IParkingControl request takes this class as its callback type, which is why
 * an anonymous callback must extend it instead of implementing the interface directly.
 */
package com.up.uparking.bll.parking.control;

import com.up.uparking.bll.parking.bean.AroundParkingLotListBack;
import com.up.uparking.bll.parking.bean.BillListBack;
import com.up.uparking.bll.parking.bean.CancelBookingParkingBack;
import com.up.uparking.bll.parking.bean.MonthlyRentParkDetailBack;
import com.up.uparking.bll.parking.bean.MonthlyRentParkListBack;
import com.up.uparking.bll.parking.bean.MyMonthlyRentDetailBack;
import com.up.uparking.bll.parking.bean.MyMonthlyRentInfoBack;
import com.up.uparking.bll.parking.bean.MyNowParkingBack;
import com.up.uparking.bll.parking.bean.OccupyCarportListBack;
import com.up.uparking.bll.parking.bean.OutParkBack;
import com.up.uparking.bll.parking.bean.ParkAdviseDataBack;
import com.up.uparking.bll.parking.bean.ParkDetailBack;
import com.up.uparking.bll.parking.bean.ParkingCommentsListBack;
import com.up.uparking.bll.parking.bean.ParkingRecordInfoBack;
import com.up.uparking.bll.parking.bean.ParkingRecordListBack;
import com.up.uparking.bll.parking.bean.PayMonthlyRentBack;

/**
 * The class is not abstract, so a plain new ParkingCallBack() is also accepted; the request still
 * runs, but its result, including any failure, goes nowhere.
 */
public class ParkingCallBack implements IParkingCallBack {
    /**
     * Results of requests with no content, such as this upload, comment, booking, inPark,
     * commitParkAdvise and bindCarport, carry only success, errCode and data. Override them
     * whenever a failure must reach the user, because the default body ignores it.
     */
    @Override
    public void onUploadParkingLotInfo(boolean success, int errCode, String data) {

    }

    @Override
    public void onGetAroundParkingLotList(boolean success, int errCode, String data, AroundParkingLotListBack bean) {

    }

    @Override
    public void onGetParkingLotInfo(boolean success, int errCode, String data, ParkDetailBack bean) {

    }

    /**
     * Overrides can match this result to its request by parkId, since this is the only result that
     * carries an identifier of what was sent.
     */
    @Override
    public void onUploadNaviInfo(boolean success, int errCode, String data,String parkId) {

    }

    @Override
    public void onUploadNaviTrack(boolean success, int errCode, String data) {

    }

    @Override
    public void onGetParkingRecordList(boolean success, int errCode, String data, ParkingRecordListBack bean) {

    }

    @Override
    public void onGetLatestParkingRecordInfo(boolean success, int errCode, String data, ParkingRecordInfoBack bean) {

    }

    @Override
    public void onCommentParking(boolean success, int errCode, String data) {

    }

    @Override
    public void onGetParkingCommentsList(boolean success, int errCode, String data, ParkingCommentsListBack bean) {

    }

    @Override
    public void onBookingParking(boolean success, int errCode, String data) {

    }

    @Override
    public void onGetMyNowParking(boolean success, int errCode, String data, MyNowParkingBack bean) {

    }

    /**
     * The fifth parameter is named back here but bean in the interface; Java matches overrides by
     * types, not names, so subclasses may use either.
     */
    @Override
    public void onCancelBookingParking(boolean success, int errCode, String data, CancelBookingParkingBack back) {

    }

    @Override
    public void onInPark(boolean success, int errCode, String data) {

    }

    @Override
    public void onOutPark(boolean success, int errCode, String data, OutParkBack bean) {

    }

    @Override
    public void onMyMonthlyRentInfo(boolean success, int errCode, String data, MyMonthlyRentInfoBack bean) {

    }

    @Override
    public void onMyMonthlyRentDetail(boolean success, int errCode, String data, MyMonthlyRentDetailBack bean) {

    }

    @Override
    public void onGetMonthlyRentParkList(boolean success, int errCode, String data, MonthlyRentParkListBack bean) {

    }

    @Override
    public void onGetMonthlyRentParkDetail(boolean success, int errCode, String data, MonthlyRentParkDetailBack bean) {

    }

    @Override
    public void onPayMonthlyRent(boolean success, int errCode, String data, PayMonthlyRentBack bean) {

    }

    @Override
    public void onGetBillList(boolean success, int errCode, String data, BillListBack bean) {

    }

    @Override
    public void onGetParkAdviseData(boolean success, int errCode, String data, ParkAdviseDataBack bean) {

    }

    @Override
    public void onCommitParkAdvise(boolean success, int errCode, String data) {

    }

    @Override
    public void onGetOccupyCarportList(boolean success, int errCode, String data, OccupyCarportListBack bean) {

    }

    /**
     * The bind result has no bean, so showing an updated carport list after binding takes a fresh
     * getOccupyCarportList request.
     */
    @Override
    public void onBindCarport(boolean success, int errCode, String data) {

    }
}
