/*
 * Gives the payment, balance, detail and letter-of-credit tests one fixture and shared builders.
 * Each test gets fresh settings and a new front end loaded with three accounts. The helpers build
 * payments from PAYER, route them through PretreatmentImpl, and load the pay, query and
 * letter-opening services by class name. query must follow submit, because it loads the query
 * class name that routing recorded on the payment.
 */
package kd.ebg.aqap.banks.citic.dc;

import citic.frontend.CiticFrontEnd;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.services.credit.open.OpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Plays the gateway around each test: loads the plugin's metadata and settings, starts the CITIC front-end
 * stand-in on a free loopback port with the test accounts, and points the request context at it.
 */
public abstract class FrontEndTestSupport {
    /**
     * These account numbers are loaded into the front end at startup. UNKNOWN is left out of its
     * accounts, so requests naming it get the front end's error for an account it does not hold.
     */
    protected static final String PAYER = "7111010182600000001";
    protected static final String PAYEE = "7111010182600000002";
    /**
     * EMPTY starts at 0.00, so the payment tests use it as a payer whose payments are refused.
     */
    protected static final String EMPTY = "7111010182600000003";
    protected static final String UNKNOWN = "7111010182699999999";
    protected CiticMetaDataImpl metaData;
    protected CiticFrontEnd frontEnd;

    @BeforeEach
    void startFrontEnd() throws IOException {
        // Settings live in a static store shared by all tests, so it is cleared first and then
        // refilled from this plugin's property config.
        PropertyConfigItem.clearValues();
        metaData = new CiticMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        metaData.getPropertyConfig().getAllPropertyConfigItems();
        // Port 0 takes any free port, which is read back with getPort. Each account line gives
        // number, name, currency, balance and an optional fifth figure. PAYER's 1000.00 comes back
        // in BalanceTest as the frozen balance, which leaves 9000.00 available.
        frontEnd = CiticFrontEnd.start(0, List.of(PAYER + ",甲公司,CNY,10000.00,1000.00", PAYEE + ",乙公司,CNY,500.00", EMPTY + ",丙公司,CNY,0.00"));
        // Points the request context at the front end's port so the services under test send their
        // requests there. It runs after metaDataInit because the context is given the metadata.
        RequestContextUtils.setRequestContext(metaData, "127.0.0.1", frontEnd.getPort(), "TESTUSER");
    }

    @AfterEach
    void stopFrontEnd() {
        // Stopping after each test means the next test starts against a new front end with the
        // original balances.
        frontEnd.stop();
    }

    protected static BankAcnt acnt(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setCurrency("CNY");
        return acnt;
    }

    /**
     * Builds a same-bank payment from PAYER with fresh batch and detail sequence IDs, using the
     * batch ID as the package ID. Callers override the payer, bank flag or other fields as each
     * case needs.
     */
    protected static PaymentInfo payment(String subBizType, String incomeAccNo, String incomeAccName, String amount) {
        CITIC_DC_BankSeqIDCreator ids = new CITIC_DC_BankSeqIDCreator();
        PaymentInfo info = new PaymentInfo();
        info.setBankBatchSeqID(ids.getBatchSeqID());
        info.setBankDetailSeqID(ids.getDetailSeqID());
        info.setPackageId(info.getBankBatchSeqID());
        info.setSubBizType(subBizType);
        info.setAccNo(PAYER);
        info.setIncomeAccNo(incomeAccNo);
        info.setIncomeAccName(incomeAccName);
        info.setAmount(new BigDecimal(amount));
        info.setExplanation("货款");
        info.setSameBank(true);
        info.setRequestTime(LocalDateTime.now());
        return info;
    }

    /**
     * The request's account comes from the first payment, so all payments passed together are
     * expected to share one payer.
     */
    protected static BankPayRequest request(PaymentInfo... infos) {
        BankPayRequest request = new BankPayRequest();
        request.setAcnt(acnt(infos[0].getAccNo()));
        request.setPaymentInfos(List.of(infos));
        return request;
    }

    /**
     * Routes the payments through PretreatmentImpl as one batch and submits them with the pay class it names.
     */
    protected static void submit(PaymentInfo... infos) throws ReflectiveOperationException {
        for (PaymentInfo info : infos) {
            // Every payment takes the first one's batch and package IDs before appendData runs on
            // it, so the route sees them as one batch.
            info.setBankBatchSeqID(infos[0].getBankBatchSeqID());
            info.setPackageId(infos[0].getPackageId());
            // appendData records the pay and query class names on each payment. submit then loads
            // the pay class by name from the first payment, and query loads the query class the
            // same way.
            new PretreatmentImpl().appendData(info);
        }
        ((AbstractPayImpl) Class.forName(infos[0].getImplClassName()).getDeclaredConstructor().newInstance()).doBiz(request(infos));
    }

    /**
     * Reads the payments' states with the query class the route named.
     */
    protected static void query(PaymentInfo... infos) throws ReflectiveOperationException {
        ((AbstractQueryPayImpl) Class.forName(infos[0].getQueryImplClassName()).getDeclaredConstructor().newInstance()).doBiz(request(infos));
    }

    protected static OpenCreditDetail openLetter(String ctfNum, String amount) {
        OpenCreditDetail detail = new OpenCreditDetail();
        // A fresh detail sequence ID gives each letter its own detail business number.
        detail.setDetailBizNo(new CITIC_DC_BankSeqIDCreator().getDetailSeqID());
        detail.setApplicantCreditNum(ctfNum);
        detail.setCurrency("USD");
        detail.setAmount(new BigDecimal(amount));
        // The contract number is built from the amount, so letters with distinct amounts get
        // distinct contract numbers that QuryCreditTest can check.
        detail.setContractNo("HT-" + amount);
        detail.setContractAmount(new BigDecimal(amount));
        detail.setOpenDate(LocalDate.now());
        detail.setDueDate(LocalDate.now().plusMonths(3));
        detail.setDraftAmt(new BigDecimal(amount));
        // The shipment flags are fixed at 1 and 2, and the letter-of-credit query tests expect
        // these values back.
        detail.setIsPartShip("1");
        detail.setIsTranShip("2");
        BankOpenCreditDetailRequest request = new BankOpenCreditDetailRequest();
        request.setDetails(List.of(detail));
        // The letter goes straight to OpenCreditImpl with no pretreatment step. The detail is
        // returned so callers can match it against what the queries report.
        new OpenCreditImpl().doBiz(request);
        return detail;
    }
}
