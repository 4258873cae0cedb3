/*
 * Builds CiticMetaDataImpl as the gateway would, calling baseConfigInit before metaDataInit. It
 * then checks what the plugin declares: protocol, charset, version ID, the login key, the business
 * codes of its service classes, the detail rules and its two sequence-ID creators.
 */
package kd.ebg.aqap.banks.citic.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;

import org.junit.jupiter.api.Test;

class CiticMetaDataImplTest {

    @Test
    void describesThePluginToTheGateway() throws ReflectiveOperationException {
        CiticMetaDataImpl metaData = new CiticMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        assertEquals("HTTP", metaData.getExchangeProtocol());
        assertEquals("GBK", metaData.getCharSet());
        assertEquals("CITIC_DC", metaData.getBankVersionID());
        assertEquals(metaData.getBankVersionID(), metaData.getPropertyConfig().getBankVersionID());
        // The first login setting must be keyed by the USERNAME constant.
        assertEquals(CiticMetaDataImpl.USERNAME, metaData.getBankLoginBanksConfig().get(0).getKey());
        Set<String> bizCodes = new HashSet<>();
        // Each service class is created through its no-argument constructor, so every listed class
        // must have one. The collected codes need only contain the expected ones, not equal them.
        for (Class<? extends IBankService> service : metaData.getBizImplClasses()) {
            bizCodes.add(service.getDeclaredConstructor().newInstance().getBizCode());
        }
        assertTrue(bizCodes.containsAll(Set.of("DLBALQRY", "DLTRNALL", "DLOUTTRN", "CMMANSWP/CMDWNSWP", "DLOTHSUB", "DLIMCSUB", "DLAROAQY")));
        // Under the "default" key, the detail number rule maps the field cdFlag to the response
        // element creditDebitFlag.
        assertEquals("creditDebitFlag", metaData.getDetailNoRule().get("default").get("cdFlag"));
        assertTrue(metaData.getDetailUniqueRule().containsKey("tranNo"));

        IBankBatchSeqIDCreator batchIds = (IBankBatchSeqIDCreator) metaData.getBatchSeqIDClasses().get(0).getDeclaredConstructor().newInstance();
        IBankDetailSeqIDCreator detailIds = (IBankDetailSeqIDCreator) metaData.getDetailSeqIDClasses().get(0).getDeclaredConstructor().newInstance();
        Set<String> ids = new HashSet<>();
        // Each of the 500 rounds draws one batch ID and one detail ID. All 1000 IDs must fit in 20
        // characters, and none may repeat, even across the two kinds.
        for (int i = 0; i < 500; i++) {
            for (String id : new String[]{batchIds.getBatchSeqID(), detailIds.getDetailSeqID()}) {
                assertTrue(id.length() <= 20, id);
                assertTrue(ids.add(id), "repeated id " + id);
            }
        }
    }
}
