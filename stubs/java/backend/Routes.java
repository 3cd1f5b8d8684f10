package backend;

import static backend.BackendServer.GUEST;
import static backend.BackendServer.OPEN;
import static backend.BackendServer.USER;

/**
 * Part of the backend STAND-IN: the one table of routes, by path, with who may call each (OPEN:
 * anyone; GUEST: also without a token; USER: a valid token is required) and its handler.
 */
final class Routes {
    private Routes() {
    }

    private static void r(String path, int who, BackendServer.Handler h) {
        BackendServer.ROUTES.put(path, new BackendServer.Route(who, h));
    }

    static void register() {
        String u = "/ymzs/api/user/", c = "/ymzs/api/common/", p = "/ymzs/api/production/", img = "/ymzs/api/img/",
                team = "/ymzs/api/myteam/", tp = "/ymzs/api/team/production/", staff = "/ymzs/api/staffDo/",
                pay = "/api/pay/", org = "/ymzs/api/organization/", agent = "/ymzs/api/agent/", co = "/ymzs/api/coalition/",
                cur = "/ymzs/api/curriculum/", cls = "/ymzs/api/classes/", gold = "/ymzs/api/gold/", vx = "/ymvx/api/common/";
        // accounts
        r(c + "sendSignCode", OPEN, Accounts::sendSignCode);
        r(c + "sendSignCode2", OPEN, Accounts::sendSignCode2);
        r(c + "sendAuthCode", OPEN, Accounts::sendAuthCode);
        r(c + "sendAuthCode2", OPEN, Accounts::sendAuthCode);
        r(c + "checkCode", OPEN, Accounts::checkCode);
        r(u + "register", OPEN, Accounts::register);
        r(u + "login", OPEN, Accounts::login);
        r(u + "forgetPassword", OPEN, Accounts::forgetPassword);
        r(u + "upPhone", USER, Accounts::upPhone);
        r(u + "upPassword", USER, Accounts::upPassword);
        r(u + "getOneYmzsUser", USER, Accounts::getOneYmzsUser);
        r(u + "alterUser", USER, Accounts::alterUser);
        r(u + "canEditName", USER, Accounts::canEditName);
        r(u + "checkGoldNum", USER, Accounts::checkGoldNum);
        r(u + "addIdCard", USER, Accounts::addIdCard);
        r(u + "whetherIdCard", USER, Accounts::whetherIdCard);
        r(u + "whetherHavePayPwd", USER, Accounts::whetherHavePayPwd);
        r(u + "setPayPwd", USER, Accounts::setPayPwd);
        r(u + "verifyPayPwd", USER, Accounts::verifyPayPwd);
        r(u + "addThirdParty", USER, Accounts::addThirdParty);
        r(u + "myThirdParty", USER, Accounts::myThirdParty);
        r(u + "editThirdParty", USER, Accounts::editThirdParty);
        r(u + "whetherAddWx", USER, Accounts::whetherAddWx);
        r(u + "cancelYmzsUser", USER, Accounts::cancelYmzsUser);
        r(u + "afterLoginDo", USER, Accounts::afterLoginDo);
        r(c + "getImToken", USER, Accounts::getImToken);
        r(u + "countDownClock", USER, Accounts::countDownClock);
        r(u + "giveDayIsNot", USER, Accounts::giveDayIsNot);
        r(p + "getConsultant", GUEST, Accounts::getConsultant);
        r(p + "promiseDialog", USER, Accounts::promiseDialog);
        r(p + "insertPromise", USER, Accounts::insertPromise);
        r(u + "checkIsPublishOr", USER, Teams::checkIsPublishOr);
        // cases, follows, downloads, review
        r(p + "allPublishProduction", GUEST, Content::allPublishProduction);
        r(p + "allPublishFreeProduction", GUEST, Content::allPublishFreeProduction);
        r(p + "getProductionByUserId", GUEST, Content::getProductionByUserId);
        r(p + "myProduction", USER, Content::myProduction);
        r(p + "myDownladProduction", USER, Content::myDownladProduction);
        r(p + "queryProductionDictData", OPEN, Content::queryProductionDictData);
        r(p + "productionClassify", OPEN, Content::productionClassify);
        r(p + "queryProductionLabel", GUEST, Content::queryProductionLabel);
        r(p + "publishProduction", USER, Content::publishProduction);
        r(p + "createProduction", USER, Content::publishProduction);
        r(p + "publishUpdateProduction", USER, Content::publishUpdateProduction);
        r(p + "delProduction", USER, Content::delProduction);
        r(p + "editProductionPrice", USER, Content::editProductionPrice);
        r(p + "productionPraise", USER, Content::productionPraise);
        r(p + "attentionProductionUser", USER, Content::attentionProductionUser);
        r(p + "myAttentionUsers", GUEST, Content::myAttentionUsers);
        r(p + "queryAttentionRecommendUsersList", GUEST, Content::queryAttentionRecommendUsersList);
        r(p + "hisInforMation", GUEST, Content::hisInforMation);
        r(p + "insertProductionviewslogs", GUEST, Content::insertProductionviewslogs);
        r(p + "judgePayProduction", USER, Content::judgePayProduction);
        r(p + "downloadPublishProduction", USER, Content::downloadedProduction);
        r(p + "downloadFreeProduction", USER, Content::downloadFreeProduction);
        r(p + "maxPrice", OPEN, Content::maxPrice);
        r(p + "getCoinNums", GUEST, Content::getCoinNums);
        r(p + "queryProductionStatistics", GUEST, Content::queryProductionStatistics);
        r(p + "getSeek", OPEN, Content::getSeek);
        r(u + "queryYmzsUserList", GUEST, Content::queryYmzsUserList);
        r(u + "addWx", USER, Content::addWx);
        r(u + "getWxLogo", USER, Content::getWxLogo);
        r(u + "delWx", USER, Content::delWx);
        r(staff + "queryWaterMarkList", USER, Content::queryWaterMarkList);
        r(staff + "doWaterMarkAudit", USER, Content::doWaterMarkAudit);
        r(staff + "queryProductList", USER, Content::queryProductList);
        r(staff + "doProductAudit", USER, Content::doProductAudit);
        r(staff + "queryDictDataList", OPEN, Content::queryDictDataList);
        r(staff + "queryWaterMarkAndProductNums", USER, Content::queryWaterMarkAndProductNums);
        r("/ymzs/api/center/statisticsYmzsUser", USER, Content::statisticsYmzsUser);
        // member library, watermarking on the server, custom content, tools
        r(img + "getImages", USER, Library::getImages);
        r(img + "getVideos", USER, Library::getVideos);
        r(team + "getTeamImages", USER, Library::getTeamImages);
        r(team + "getTeamVideos", USER, Library::getTeamVideos);
        r(img + "getDwUserDayIds", USER, Library::getDwUserDayIds);
        r(img + "clickSaveImg", USER, Library::clickSaveImg);
        r(img + "clickSaveVideo", USER, Library::clickSaveVideo);
        r(img + "watermarking", USER, Library::watermarking);
        r(img + "watermarkingLong", USER, Library::watermarkingLong);
        r(img + "videoProcessing", USER, Library::videoProcessing);
        r(img + "addWaterAndroidMarking", USER, Library::addWaterAndroidMarking);
        r(img + "videoAndroidWarter", USER, Library::videoAndroidWarter);
        r(img + "addWatermarking", USER, Library::addWatermarking);
        r(img + "downloadHistory", USER, Library::downloadHistory);
        r(img + "addDislike", USER, Library::addDislike);
        r(img + "getImageCustomProcess", USER, Library::getImageCustomProcess);
        r(img + "customProcessDownload", USER, Library::customProcessDownload);
        r(img + "addImageCustom", USER, Library::addImageCustom);
        r(img + "addImageCustomVideo", USER, Library::addImageCustomVideo);
        r(img + "removeLogo", USER, Library::removeLogo);
        r("/ymzs/api/liblib/toTextToImage", USER, Library::toTextToImage);
        r("/ymzs/api/liblib/toGetImageByStatus", USER, Library::toGetImageByStatus);
        r(img + "clientSwitch", OPEN, Library::clientSwitch);
        r(img + "overduePrompt", USER, Library::overduePrompt);
        r(img + "article", OPEN, Library::article);
        r(c + "getBanner", OPEN, Library::getBanner);
        r(img + "queryDesignerInfoList", GUEST, Library::queryDesignerInfoList);
        r(img + "queryPosterList", GUEST, Library::queryPosterList);
        // teams
        r(team + "queryTeamInfo", USER, Teams::queryTeamInfo);
        r(team + "queryMyTeamUsers", USER, Teams::queryMyTeamUsers);
        r(team + "inviterJoinTeam", USER, Teams::inviterJoinTeam);
        r(team + "applyForJoinTeam", USER, Teams::applyForJoinTeam);
        r(team + "inviterByWxJoinTeam", USER, Teams::inviterByWxJoinTeam);
        r(team + "agreeOrNotInvitationJoinedTeam", USER, Teams::agreeOrNotInvitationJoinedTeam);
        r(team + "examineJoinedTeam", USER, Teams::examineJoinedTeam);
        r(team + "moveOutTeam", USER, Teams::moveOutTeam);
        r(team + "outOfTeam", USER, Teams::outOfTeam);
        r(team + "queryJoinTeamIsOrNo", USER, Teams::queryJoinTeamIsOrNo);
        r(team + "getOrDoWaitTeamList", USER, Teams::getOrDoWaitTeamList);
        r(team + "showRedDotJoinTeam", USER, Teams::showRedDotJoinTeam);
        r(tp + "judgeProductionStatus", USER, Teams::judgeProductionStatus);
        r(tp + "setTeamProduction", USER, Teams::setTeamProduction);
        r(tp + "addTeamProduction", USER, Teams::addTeamProduction);
        r(tp + "getTeamProduction", USER, Teams::getTeamProduction);
        r(tp + "delTeamProduction", USER, Teams::delTeamProduction);
        r(tp + "setTop", USER, Teams::setTop);
        r(tp + "dwTeamProduction", USER, Teams::dwTeamProduction);
        // staff
        r(staff + "employeeToAddOrder", USER, Staff::employeeToAddOrder);
        r(staff + "employeeToQueryOrderList", USER, Staff::employeeToQueryOrderList);
        r(staff + "financialToQueryOrderList", USER, Staff::financialToQueryOrderList);
        r(staff + "financialToAuditOrder", USER, Staff::financialToAuditOrder);
        r(staff + "financialToQueryOrderHisList", USER, Staff::financialToQueryOrderHisList);
        r(staff + "financialShowOrderHisDetails", USER, Staff::financialShowOrderHisDetails);
        r(staff + "querySysUsersSelect", OPEN, Staff::querySysUsersSelect);
        r(pay + "createOfflineOrder", USER, Staff::createOfflineOrder);
        r("/ymzs/api/order/checkOrderLines", USER, Staff::checkOrderLines);
        r("/ymzs/api/order/checkOrderDetails", USER, Staff::checkOrderDetails);
        r("/ymzs/api/order/deleteOrder", USER, Staff::deleteOrder);
        r(u + "newGetStaffYmzsUsers", USER, Staff::newGetStaffYmzsUsers);
        r(u + "newGetStaffYmzsUserNumBySeekType", USER, Staff::newGetStaffYmzsUserNumBySeekType);
        r(u + "upStaffYmzsUsers", USER, Staff::upStaffYmzsUsers);
        r(u + "generalYmzsUsers", USER, Staff::generalYmzsUsers);
        r(c + "downLoadUsers", USER, Staff::downLoadUsers);
        // organisations and agents
        r(org + "checkIsOrgOrAgentByToken", USER, Orgs::checkIsOrgOrAgentByToken);
        r(org + "insertOrUpdateOrgInfoOne", USER, Orgs::insertOrUpdateOrgInfoOne);
        r(org + "insertOrgInfoTwo", USER, Orgs::insertOrgInfoTwo);
        r(org + "insertOrgInfoThreeProject", USER, Orgs::insertOrgInfoThreeProject);
        r(org + "insertOrgInfoFive", USER, Orgs::insertOrgInfoFive);
        r(org + "insertOrgInfoFourEm", USER, Orgs::insertOrgInfoFourEm);
        r(org + "deleteProjectById", USER, Orgs::deleteProjectById);
        r(org + "deleteEmById", USER, Orgs::deleteEmById);
        r(org + "queryOrgInfor", USER, Orgs::queryOrgInfor);
        r(org + "queryOrgSelectValues", GUEST, Orgs::queryOrgSelectValues);
        r(org + "queryAgentList", GUEST, Orgs::queryAgentList);
        r(org + "queryAgentInfoCityList", GUEST, Orgs::queryAgentInfoCityList);
        r(org + "buildOrgAndAgent", USER, Orgs::buildOrgAndAgent);
        r(org + "queryOrgOrAgentInfoByUserId", GUEST, Orgs::queryOrgOrAgentInfoByUserId);
        r(agent + "insertOrUpdateAgentInfor", USER, Orgs::insertOrUpdateAgentInfor);
        r(agent + "queryAgentInfor", USER, Orgs::queryAgentInfor);
        r(agent + "queryAgentSelectValues", GUEST, Orgs::queryAgentSelectValues);
        r(agent + "updateIsShow", USER, Orgs::updateIsShow);
        r(agent + "queryOrgList", GUEST, Orgs::queryOrgList);
        r(agent + "queryOrgInfoByOrgId", GUEST, Orgs::queryOrgInfoByOrgId);
        r(agent + "queryOrgInfoCityList", GUEST, Orgs::queryOrgInfoCityList);
        r(agent + "buildAgentAndOrg", USER, Orgs::buildAgentAndOrg);
        // wallet, coins, levels, orders
        r(u + "getYmzsIncomeRecord", USER, Money::getYmzsIncomeRecord);
        r(u + "getYmzsIncomeRecords", USER, Money::getYmzsIncomeRecords);
        r(u + "insertYmzsUserMoney", USER, Money::insertYmzsUserMoney);
        r(c + "getBeautyCoin", GUEST, Money::getBeautyCoin);
        r(gold + "queryGoldStatistics", USER, Money::queryGoldStatistics);
        r(gold + "queryGoldDetailed", USER, Money::queryGoldDetailed);
        r(gold + "todaySignOrNot", USER, Money::todaySignOrNot);
        r(gold + "signEverydayGetBeautyCoin", USER, Money::sign);
        r(gold + "signEverydayGetGold", USER, Money::sign);
        r(c + "getLevel", USER, Money::getLevel);
        r("/ymzs/api/center/statisticalPublish", USER, Money::statisticalPublish);
        r(pay + "getMemberSet", GUEST, Money::getMemberSet);
        r(pay + "createMemberNewOrder", USER, Money::createMemberNewOrder);
        r(pay + "beautyCoin/createBeautyCoinOrder", USER, Money::createBeautyCoinOrder);
        r(pay + "createGoldOrder", USER, Money::createGoldOrder);
        r(pay + "createOrder", USER, Money::createGoldOrder);
        r(cls + "createClassesOrder", USER, Money::createClassesOrder);
        r(pay + "createDownLoadOrder", USER, Money::createDownLoadOrder);
        r(pay + "addDownLoadOrder", USER, Money::addDownLoadOrder);
        r(pay + "aliDownLoadOrder", USER, Money::aliDownLoadOrder);
        r(pay + "addYmzsCurriculumPay", USER, Money::addYmzsCurriculumPay);
        // circles and articles
        r(co + "queryInterestCoalitionCircleList", GUEST, Social::queryInterestCoalitionCircleList);
        r(co + "queryMyCoalitionCircleList", USER, Social::queryMyCoalitionCircleList);
        r(co + "queryMyCoalitionCircleAttentionList", USER, Social::queryMyCoalitionCircleAttentionList);
        r(co + "queryCoalitionCircleDetails", GUEST, Social::queryCoalitionCircleDetails);
        r(co + "toDoCoalitionCircleAttention", USER, Social::toDoCoalitionCircleAttention);
        r(co + "insertOrUpdateCoalitionCircle", USER, Social::insertOrUpdateCoalitionCircle);
        r(co + "deleteOrCloseMyCircle", USER, Social::deleteOrCloseMyCircle);
        r(co + "queryArticleLabelList", GUEST, Social::queryArticleLabelList);
        r(co + "insertOrUpdateArticleLabel", USER, Social::insertOrUpdateArticleLabel);
        r(co + "insertOrUpdateCoalitionArticle", USER, Social::insertOrUpdateCoalitionArticle);
        r(co + "queryMyCoalitionArticleList", GUEST, Social::queryMyCoalitionArticleList);
        r(co + "queryMyCoalitionArticleTopList", GUEST, Social::queryMyCoalitionArticleTopList);
        r(co + "toDoCoalitionArticleLike", USER, Social::toDoCoalitionArticleLike);
        r(co + "toDoCoalitionArticleTop", USER, Social::toDoCoalitionArticleTop);
        r(co + "checkArticleIsDownLoad", USER, Social::checkArticleIsDownLoad);
        r(co + "toDownloadArticle", USER, Social::toDownloadArticle);
        r(co + "deleteMyArticleDoc", USER, Social::deleteMyArticleDoc);
        r(co + "queryMyArticleDownLoadList", USER, Social::queryMyArticleDownLoadList);
        r(co + "queryMyArticleLikeList", USER, Social::queryMyArticleLikeList);
        // courses
        r(cur + "getYmzsCurriculumList", OPEN, Courses::getYmzsCurriculumList);
        r(cur + "getClassList", GUEST, Courses::getClassList);
        r(cur + "selClassDetail", GUEST, Courses::selClassDetail);
        r(cur + "selAllClassById", GUEST, Courses::selAllClassById);
        r(cur + "getYmzsCurriculumCommentList", GUEST, Courses::getYmzsCurriculumCommentList);
        r(cur + "addYmzsCurriculumComment", USER, Courses::addYmzsCurriculumComment);
        r(cur + "videoComment", USER, Courses::videoComment);
        r(cur + "selCollection", USER, Courses::selCollection);
        r("/ymzs/api/collection/collectionClass", USER, Courses::collectionClass);
        r("/ymzs/api/introduction/selLecturerInt", OPEN, Courses::selLecturerInt);
        r(cls + "queryClassesTypeId", USER, Courses::queryClassesTypeId);
        r(cls + "queryBuyClassesIsOrNo", USER, Courses::queryBuyClassesIsOrNo);
        r(cls + "queryClassesOrderIsOrNo", USER, Courses::queryClassesOrderIsOrNo);
        r(cls + "queryClassesList", USER, Courses::queryClassesList);
        r(cls + "queryClassesVidesList", USER, Courses::queryClassesVidesList);
        r(cls + "queryClassesVidesPlay", USER, Courses::queryClassesVidesPlay);
        r(cur + "getYmzsCurriculumPayList", USER, Courses::getYmzsCurriculumPayList);
        // the rest
        r(c + "version", OPEN, Misc::version);
        r("/ymzs/api/Message/getMessageList", USER, Misc::getMessageList);
        r("/ymzs/api/Message/getMessageReadStatusNum", USER, Misc::getMessageReadStatusNum);
        r("/ymzs/api/Message/updateMessageReadStatus", USER, Misc::updateMessageReadStatus);
        r("/ymzs/api/app/addSuggestion", USER, Misc::addSuggestion);
        r("/ymzs/api/app/mySuggestion", USER, Misc::mySuggestion);
        r(u + "addComplain", USER, Misc::addComplain);
        r("/ymzs/api/app/mySuggestionById", USER, Misc::mySuggestionById);
        r("/ymzs/api/productionCopy/queryProductionCopyList", USER, Misc::queryProductionCopyList);
        r("/ymzs/api/productionCopy/productionCopy", USER, Misc::productionCopy);
        r(vx + "queryFirstPageList", GUEST, Misc::queryFirstPageList);
        r(vx + "queryPageFindList", GUEST, Misc::queryPageFindList);
        r(vx + "queryYmvxContentTypeList", OPEN, Misc::queryYmvxContentTypeList);
        r(vx + "queryTemplateList", GUEST, Misc::queryTemplateList);
        r(vx + "queryTypeDataList", GUEST, Misc::queryTypeDataList);
        r(vx + "queryMyDesignList", USER, Misc::queryMyDesignList);
        r("/ymzs/api/cyclopedia/queryCyclopediaDictDataList", GUEST, Misc::queryCyclopediaDictDataList);
        r("/ymzs/api/cyclopedia/queryCyclopediaList", USER, Misc::queryCyclopediaList);
        r("/ymzs/api/cyclopedia/queryCyclopediaDetails", USER, Misc::queryCyclopediaDetails);
        r("/ymzs/api/game/allWinning", OPEN, Misc::allWinning);
        r("/ymzs/api/game/myWinning", USER, Misc::myWinning);
        r(p + "publishAdvertising", USER, Misc::publishAdvertising);
        r(p + "queryAdvertisingList", GUEST, Misc::queryAdvertisingList);
    }
}
