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
 * Results of the requests in IParkingControl, one method per request. Every method receives the
 * success flag, error code and data. Requests that return content also receive a parsed bean. Nothing
 * here guarantees that bean is non-null, so check success and the bean before using it. Only
 * onUploadNaviInfo also receives the parkId it was sent for. Which thread calls these methods is
 * decided by the IParkingServer implementation, not by this interface.
 */
public interface IParkingCallBack {

    // 上传停车场信息
    public void onUploadParkingLotInfo(boolean success, int errCode, String data);

    // 周边的停车场列表
    public void onGetAroundParkingLotList(boolean success, int errCode, String data, AroundParkingLotListBack bean);

    // 停车场详情信息
    public void onGetParkingLotInfo(boolean success, int errCode, String data, ParkDetailBack bean);

    // 上传导航信息
    public void onUploadNaviInfo(boolean success, int errCode, String data, String parkId);

    // 上传轨迹信息
    public void onUploadNaviTrack(boolean success, int errCode, String data);

    // 停车记录列表
    public void onGetParkingRecordList(boolean success, int errCode, String data, ParkingRecordListBack bean);

    // 最新的一条停车记录
    public void onGetLatestParkingRecordInfo(boolean success, int errCode, String data, ParkingRecordInfoBack bean);

    // 对停车场进行评论
    public void onCommentParking(boolean success, int errCode, String data);

    // 评论列表
    public void onGetParkingCommentsList(boolean success, int errCode, String data, ParkingCommentsListBack bean);

    // 预定停车位
    public void onBookingParking(boolean success, int errCode, String data);

    // 获取我当前的停车状态
    public void onGetMyNowParking(boolean success, int errCode, String data, MyNowParkingBack bean);

    // 取消预定车位
    public void onCancelBookingParking(boolean success, int errCode, String data, CancelBookingParkingBack bean);

    // 进超声波停车场
    public void onInPark(boolean success, int errCode, String data);

    // 出超声波停车场
    public void onOutPark(boolean success, int errCode, String data, OutParkBack bean);

    // 我当前的包月信息
    public void onMyMonthlyRentInfo(boolean success, int errCode, String data, MyMonthlyRentInfoBack bean);

    // 我的包月详情
    public void onMyMonthlyRentDetail(boolean success, int errCode, String data, MyMonthlyRentDetailBack bean);

    // 获取包月停车场列表
    public void onGetMonthlyRentParkList(boolean success, int errCode, String data, MonthlyRentParkListBack bean);

    // 包月停车详情
    public void onGetMonthlyRentParkDetail(boolean success, int errCode, String data, MonthlyRentParkDetailBack bean);

    // 支付包月
    public void onPayMonthlyRent(boolean success, int errCode, String data, PayMonthlyRentBack bean);

    // 获取罚单记录
    public void onGetBillList(boolean success, int errCode, String data, BillListBack bean);

    // 获取自助开卡页面相关数据
    public void onGetParkAdviseData(boolean success, int errCode, String data, ParkAdviseDataBack bean);

    // 提交自助开卡
    public void onCommitParkAdvise(boolean success, int errCode, String data);

    // 获取占用车位列表(车位地锁管理)
    public void onGetOccupyCarportList(boolean success, int errCode, String data, OccupyCarportListBack bean);

    // 绑定车位
    public void onBindCarport(boolean success, int errCode, String data);
}
