/*
 * Collects payment statuses from the rows of a bank's batch query reply into the shared EBContext
 * result. The caller must first put a Map in the context result that holds a "HashSetKeys" set of
 * wanted keys. Each row's key comes from getBankDataKey, and only rows whose key is in that set
 * get a PaymentInfo filled by handlePayStatus. The PaymentInfos build up in lists under
 * "bankDateMap", so repeated calls, such as one per page, add to the same map.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImplWithPage;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

import org.jdom2.Element;

public abstract class AbstractBatchQueryPayImpl extends AbstractQueryPayImplWithPage {

    /**
     * 批量查询时将银行返回的明细按key临时存入上下文
     * @param rowList 银行返回的明细行
     */
    public void processingBankItemDataHandler(List<Element> rowList) {
        EBContext context = EBContext.getContext();
        // Unchecked cast: the context result must be a Map<String, Object>, and a null result
        // skips all work.
        Map<String, Object> batchQueryPayTempData = (Map<String, Object>) context.getResult();
        if (batchQueryPayTempData != null) {
            Set<String> hashSetKeys = (Set<String>) batchQueryPayTempData.get("HashSetKeys");
            // A missing or empty key set collects nothing, and the result is written back
            // unchanged.
            if(hashSetKeys != null && hashSetKeys.size() > 0){
                String bankDataMapName = "bankDateMap";
                Map<String, List<PaymentInfo>> bankDataMap = (Map<String, List<PaymentInfo>>) batchQueryPayTempData.get(bankDataMapName);
                // The map left by an earlier call is reused, so rows from every call add up under
                // the same keys.
                if(bankDataMap == null){
                    bankDataMap = new HashMap<>(16);
                }
                for(int i=0;i<rowList.size();i++){
                    Element row = rowList.get(i);
                    String bankDataKey = getBankDataKey(row);
                    // Rows whose key is not among the wanted keys are dropped.
                    if(hashSetKeys.contains(bankDataKey)){
                        PaymentInfo tempInfo = new PaymentInfo();
                        tempInfo.setToGiveUp(false);
                        handlePayStatus(tempInfo,row);
                        // Repeated keys append, so two rows with key K leave a list of size two
                        // under K.
                        List<PaymentInfo> tempList = bankDataMap.get(bankDataKey);
                        if(tempList == null){
                            tempList = new ArrayList<>(16);
                        }
                        tempList.add(tempInfo);
                        bankDataMap.put(bankDataKey,tempList);//key:getKey
                        // Putting the map back makes a newly created map visible in the context
                        // result.
                        batchQueryPayTempData.put(bankDataMapName,bankDataMap);
                    }
                }
            }
            context.setResult(batchQueryPayTempData);
        }
    }

    //用来获取银行返回值与HashSetKeys的key由什么关联
    public abstract String getBankDataKey(Element row) ;

    //公共状态处理,个性化行号先在实现类里put进去
    public abstract void handlePayStatus(PaymentInfo paymentInfo, Element row) ;

}
