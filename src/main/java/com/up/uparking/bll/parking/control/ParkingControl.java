/*
 * Implements every parking request by delegating to an IParkingServer that is chosen once, at
 * construction, from the online flag and the Android Context. After that, each request method
 * forwards its arguments and callback unchanged and adds no checks, caching or threading.
 * Validation, network use and the timing of callbacks therefore belong to the server
 * implementation.
 */
package com.up.uparking.bll.parking.control;

import android.content.Context;

import com.up.uparking.bll.parking.bean.MonthlyRentReq;
import com.up.uparking.bll.parking.bean.NaviInfoReq;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.ParkAdviseReq;
import com.up.uparking.bll.parking.bean.ParkingLotInfo;
import com.up.uparking.bll.parking.server.IParkingServer;
import com.up.uparking.bll.parking.server.ParkingServerFactory;

/**
 * An instance stays bound to the server built in its constructor, so switching between online and
 * offline means creating a new ParkingControl.
 */
public class ParkingControl implements IParkingControl {

    /**
     * Assigned only in the constructor and used by every request method; no method here reassigns
     * it.
     */
    IParkingServer parkingServer;
    boolean online;
    Context context;

    /**
     * Builds the server first and stores the arguments after it; if the factory throws, no
     * instance is created.
     */
    public ParkingControl(boolean online, Context context) {
        parkingServer = new ParkingServerFactory().getParkingServer(online, context);
        this.online = online;
        this.context = context;
    }

    /**
     * Like every method below, this passes callBack through without checking it, so what a null
     * callback does depends on the server.
     */
    @Override
    public void uploadParkingLotInfo(ParkingLotInfo lotInfo, ParkingCallBack callBack) {
        parkingServer.uploadParkingLotInfo(lotInfo, callBack);
    }

    @Override
    public void getAroundParkingLotList(double latitude, double longitude, ParkingCallBack callBack) {
        parkingServer.getAroundParkingLotList(latitude, longitude, callBack);
    }

    @Override
    public void getParkingLotInfo(String parkId, ParkingCallBack callBack) {
        parkingServer.getParkingLotInfo(parkId, callBack);
    }

    @Override
    public void uploadNaviInfo(NaviInfoReq naviInfo, ParkingCallBack callBack) {
        parkingServer.uploadNaviInfo(naviInfo, callBack);
    }

    @Override
    public void uploadNaviTrack(NaviTrackInfoReq trackInfo, ParkingCallBack callBack) {
        parkingServer.uploadNaviTrack(trackInfo, callBack);
    }

    /**
     * pageNo and pageSize are passed on unchecked, so zero, negative or very large values reach
     * the server exactly as given.
     */
    @Override
    public void getParkingRecordList(int pageNo, int pageSize, ParkingCallBack callBack) {
        parkingServer.getParkingRecordList(pageNo, pageSize, callBack);
    }

    @Override
    public void getLatestParkingRecordInfo(ParkingCallBack callBack) {
        parkingServer.getLatestParkingRecordInfo(callBack);
    }

    @Override
    public void commentParking(int lotId, int star, String content, String photo, ParkingCallBack callBack) {
        parkingServer.commentParking(lotId, star, content, photo, callBack);
    }

    @Override
    public void getParkingCommentsList(int pageNo, int pageSize, ParkingCallBack callBack) {
        parkingServer.getParkingCommentsList(pageNo, pageSize, callBack);
    }

    /**
     * All three parameters are Strings, so swapped arguments still compile; the call keeps the
     * declared order of bookingTime, parkId, plate.
     */
    @Override
    public void bookingParking(String bookingTime, String parkId, String plate, ParkingCallBack callBack) {
        parkingServer.bookingParking(bookingTime, parkId, plate, callBack);
    }

    @Override
    public void getMyNowParking(ParkingCallBack callBack) {
        parkingServer.getMyNowParking(callBack);
    }

    @Override
    public void cancelBookingParking(String parkId, ParkingCallBack callBack) {
        parkingServer.cancelBookingParking(parkId, callBack);
    }

    @Override
    public void inPark(String plate, String parkId, int channel, String picBase64, ParkingCallBack callBack) {
        parkingServer.inPark(plate, parkId, channel, picBase64, callBack);
    }

    /**
     * Forwards plate, channel, parkId, an order that differs from inPark; because channel is an
     * int, passing parkId in its place fails to compile rather than being sent to the wrong field.
     */
    @Override
    public void outPark(String plate, int channel, String parkId, ParkingCallBack callBack) {
        parkingServer.outPark(plate, channel, parkId, callBack);
    }

    @Override
    public void myMonthlyRentInfo(ParkingCallBack callBack) {
        parkingServer.myMonthlyRentInfo(callBack);
    }

    @Override
    public void myMonthlyRentDetail(String recordId, ParkingCallBack callBack) {
        parkingServer.myMonthlyRentDetail(recordId, callBack);
    }

    @Override
    public void payMonthlyRent(MonthlyRentReq rentReq, ParkingCallBack callBack) {
        parkingServer.payMonthlyRent(rentReq, callBack);
    }

    @Override
    public void getMonthlyRentParkList(double latitude, double longitude, ParkingCallBack callBack) {
        parkingServer.getMonthlyRentParkList(latitude, longitude, callBack);
    }

    @Override
    public void getMonthlyRentParkDetail(String parkId, ParkingCallBack callBack) {
        parkingServer.getMonthlyRentParkDetail(parkId, callBack);
    }

    @Override
    public void getParkAdviseData(ParkingCallBack callBack) {
        parkingServer.getParkAdviseData(callBack);
    }

    @Override
    public void commitParkAdvise(ParkAdviseReq parkAdviseReq, ParkingCallBack callBack) {
        parkingServer.commitParkAdvise(parkAdviseReq, callBack);
    }

    @Override
    public void getOccupyCarportList(String plate, ParkingCallBack callBack) {
        parkingServer.getOccupyCarportList(plate, callBack);
    }

    @Override
    public void bindCarport(String parkId, String carportNo, ParkingCallBack callBack) {
        parkingServer.bindCarport(parkId, carportNo, callBack);
    }

    /**
     * Placed last here although it is declared earlier in IParkingControl; the order of methods
     * has no effect on which one a call reaches.
     */
    @Override
    public void getBillList(int pageNo, int pageSize, ParkingCallBack callBack) {
        parkingServer.getBillList(pageNo, pageSize, callBack);
    }
}
