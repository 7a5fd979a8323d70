/*
 * Declares the request side of the parking feature. Each method takes its request arguments plus a
 * ParkingCallBack and returns void, so the outcome arrives later through that callback rather than
 * as a return value. Code that needs the result, such as updating a screen, belongs in the
 * overriding callback method. ParkingControl implements these requests by passing each call on to
 * an IParkingServer.
 */
package com.up.uparking.bll.parking.control;

import com.up.uparking.bll.parking.bean.MonthlyRentReq;
import com.up.uparking.bll.parking.bean.NaviInfoReq;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.ParkAdviseReq;
import com.up.uparking.bll.parking.bean.ParkingLotInfo;

/**
 * The callback parameter is the concrete ParkingCallBack class, not IParkingCallBack, so callers
 * pass an instance or subclass of it. Argument order differs between similar requests: inPark
 * takes plate, parkId, channel, while outPark takes plate, channel, parkId. Also, commentParking
 * takes an int lotId where other requests take a String parkId, so check each signature before
 * calling.
 */
public interface IParkingControl {

    // 上传停车场信息
    public void uploadParkingLotInfo(ParkingLotInfo lotInfo, ParkingCallBack callBack);

    // 附近可用停车场列表
    public void getAroundParkingLotList(double latitude, double longitude, ParkingCallBack callBack);

    // 停车场详情信息
    public void getParkingLotInfo(String parkId, ParkingCallBack callBack);

    // 上传导航信息
    public void uploadNaviInfo(NaviInfoReq naviInfo, ParkingCallBack callBack);

    // 上传轨迹信息
    public void uploadNaviTrack(NaviTrackInfoReq trackInfo, ParkingCallBack callBack);

    // 停车记录列表
    public void getParkingRecordList(int pageNo, int pageSize, ParkingCallBack callBack);

    // 最新的一条停车记录
    public void getLatestParkingRecordInfo(ParkingCallBack callBack);

    // 对停车场进行评论
    public void commentParking(int lotId, int star, String content, String photo, ParkingCallBack callBack);

    // 评论列表
    public void getParkingCommentsList(int pageNo, int pageSize, ParkingCallBack callBack);

    // 预定停车位
    public void bookingParking(String bookingTime, String parkId, String plate, ParkingCallBack callBack);

    // 获取我当前的停车状态
    public void getMyNowParking(ParkingCallBack callBack);

    // 取消预定车位
    public void cancelBookingParking(String parkId, ParkingCallBack callBack);

    // 进超声波停车场
    public void inPark(String plate, String parkId, int channel, String picBase64, ParkingCallBack callBack);

    // 出超声波停车场
    public void outPark(String plate, int channel, String parkId, ParkingCallBack callBack);

    // 我当前的包月信息
    public void myMonthlyRentInfo(ParkingCallBack callBack);

    // 我的包月详情
    public void myMonthlyRentDetail(String recordId, ParkingCallBack callBack);

    // 支付包月
    public void payMonthlyRent(MonthlyRentReq rentReq, ParkingCallBack callBack);

    // 获取包月停车场列表
    public void getMonthlyRentParkList(double latitude, double longitude, ParkingCallBack callBack);

    // 包月停车详情
    public void getMonthlyRentParkDetail(String parkId, ParkingCallBack callBack);

    // 获取罚单记录
    public void getBillList(int pageNo, int pageSize, ParkingCallBack callBack);

    // 获取自助开卡页面相关数据
    public void getParkAdviseData(ParkingCallBack callBack);

    // 提交自助开卡
    public void commitParkAdvise(ParkAdviseReq parkAdviseReq, ParkingCallBack callBack);

    // 获取占用车位列表(车位地锁管理)
    public void getOccupyCarportList(String plate, ParkingCallBack callBack);

    // 绑定车位
    public void bindCarport(String parkId, String carportNo, ParkingCallBack callBack);
}
