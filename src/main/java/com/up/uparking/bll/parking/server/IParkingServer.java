/*
 * Declares the parking operations that the app's parking layer exposes: parking records, comments,
 * navigation uploads, monthly rent, bills, carports, parking-lot lookups, entry and exit, and
 * booking. Every method returns void and takes a ParkingCallBack as its last argument, so callers
 * get results only through that callback. ParkingServerFactory hands out instances of it.
 */
package com.up.uparking.bll.parking.server;

import com.up.uparking.bll.parking.bean.MonthlyRentReq;
import com.up.uparking.bll.parking.bean.NaviInfoReq;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.ParkAdviseReq;
import com.up.uparking.bll.parking.bean.ParkingLotInfo;
import com.up.uparking.bll.parking.control.ParkingCallBack;

public interface IParkingServer {

    void getLatestParkingRecordInfo(ParkingCallBack callBack);

    /**
     * pageNum and pageSize select one page of the record list; getParkingCommentsList and
     * getBillList take the same pair of paging arguments.
     */
    void getParkingRecordList(int pageNum,int pageSize,ParkingCallBack callBack);

    void getParkAdviseData(ParkingCallBack callBack);

    void uploadNaviTrack(NaviTrackInfoReq naviTrackData, ParkingCallBack callBack);

    void uploadNaviInfo(NaviInfoReq naviInfo, ParkingCallBack callBack);

    /**
     * recordId is an int that ties the rating to one parking record, while starNum, starDes and
     * starContent carry the rating itself.
     */
    void commentParking(int recordId, int starNum, String starDes, String starContent, ParkingCallBack callBack);

    void getParkingCommentsList(int pageNum, int pageSize, ParkingCallBack callBack);

    void getMyNowParking(ParkingCallBack callBack);

    void commitParkAdvise(ParkAdviseReq advise, ParkingCallBack callBack);

    void myMonthlyRentInfo(ParkingCallBack callBack);

    void myMonthlyRentDetail(String expId, ParkingCallBack callBack);

    /**
     * Takes latitude before longitude, both as doubles; getAroundParkingLotList uses the same
     * order.
     */
    void getMonthlyRentParkList(double lat, double lon, ParkingCallBack callBack);

    void getMonthlyRentParkDetail(String parkid, ParkingCallBack callBack);

    void payMonthlyRent(MonthlyRentReq rent, ParkingCallBack callBack);

    void getBillList(int page, int pageSize, ParkingCallBack callBack);

    void getOccupyCarportList(String expId, ParkingCallBack callBack);

    /**
     * Both IDs are passed as strings here, whereas commentParking takes its recordId as an int.
     */
    void bindCarport(String carportId, String recordId, ParkingCallBack callBack);

    void uploadParkingLotInfo(ParkingLotInfo parklotInfo,ParkingCallBack callBack);

    void getAroundParkingLotList(double lat, double lon, ParkingCallBack callBack);

    /**
     *  获取停车场详情
     * @param parkingLotId
     * @param callBack
     */
    void getParkingLotInfo(String parkingLotId, ParkingCallBack callBack);

    /**
     *   入库
     * @param inDate
     * @param callBack
     */
    void inPark(String inDate, String inTime,int accessType,String inWay, ParkingCallBack callBack);

    /**
     *  出库
     * @param orderNum
     * @param amount
     * @param callBack
     */
    void outPark(String orderNum, int amount,String carportId,ParkingCallBack callBack);

    /**
     *   预定停车场
     * @param bookingDate
     * @param callBack
     */
    void bookingParking(String bookingDate, String licenceNum, String parkingLotId, ParkingCallBack callBack);

    /**
     *   取消预定停车场
     * @param orderId
     * @param callBack
     */
    void cancelBookingParking(String orderId, ParkingCallBack callBack);

}
