/*
 * Exercises the CITIC plugin the way a gateway would. It initialises the bank metadata, prints
 * each registered service with its business code, and binds a request context from the
 * command-line arguments. It then queries today's balances for two accounts and submits one
 * same-bank payment through the classes named on the payment. Finally it polls that payment's
 * status and lists today's transaction details. Every service call depends on the context set
 * first, and the pay and query steps share one PaymentInfo, which they update in place.
 */
package example;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.CiticMetaDataImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * Plays the gateway's part: loads the plugin, then asks balances, pays and reads the details.
 * Usage: GatewayExample FRONT_END_IP FRONT_END_PORT USERNAME PAYER_ACCOUNT PAYEE_ACCOUNT
 */
public class GatewayExample {
    public static void main(String[] args) throws Exception {
        CiticMetaDataImpl bank = new CiticMetaDataImpl();
        // The base config is initialised before the metadata, and the property items are read
        // before any service is used.
        bank.baseConfigInit();
        bank.metaDataInit();
        bank.getPropertyConfig().getAllPropertyConfigItems();
        System.out.println(bank.getBankName() + " " + bank.getBankVersionID());
        for (Class<? extends IBankService> service : bank.getBizImplClasses()) {
            // Each service class is built through its public no-argument constructor just to read
            // its business code, so a class without one fails here.
            System.out.println("  " + service.getName() + " " + service.getDeclaredConstructor().newInstance().getBizCode());
        }
        // Binds the bank, front-end IP, port and username to the current request; the username is
        // what pack methods later read through getBankParameterValue("username").
        RequestContextUtils.setRequestContext(bank, args[0], Integer.parseInt(args[1]), args[2]);
        BankAcnt payer = account(args[3]);
        BankAcnt payee = account(args[4]);

        BankBalanceRequest balanceRequest = new BankBalanceRequest();
        balanceRequest.setAcnt(payer);
        balanceRequest.setBankAcntList(List.of(payer, payee));
        balanceRequest.setBankCurrency("CNY");
        // One request asks for both accounts; setAcnt names the account the request is made under.
        for (BalanceInfo balance : new TodayBalanceImpl().doBiz(balanceRequest).getBalances()) {
            System.out.println("balance " + balance.getBankAcnt().getAccNo() + " " + balance.getBankCurrency() + " "
                    + balance.getCurrentBalance() + " available " + balance.getAvailableBalance());
        }

        PaymentInfo payment = new PaymentInfo();
        // Uses the first registered creator class for the batch number and for the detail number.
        payment.setBankBatchSeqID(((IBankBatchSeqIDCreator) bank.getBatchSeqIDClasses().get(0).getDeclaredConstructor().newInstance()).getBatchSeqID());
        payment.setBankDetailSeqID(((IBankDetailSeqIDCreator) bank.getDetailSeqIDClasses().get(0).getDeclaredConstructor().newInstance()).getDetailSeqID());
        payment.setSubBizType("pay");
        payment.setAccNo(payer.getAccNo());
        payment.setIncomeAccNo(payee.getAccNo());
        payment.setIncomeAccName("收款方");
        payment.setSameBank(true);
        payment.setAmount(new BigDecimal("1234.50"));
        payment.setExplanation("货款");
        payment.setUseCn("货款");
        // The implementation and query class names read below come from the payment after this
        // call.
        new PretreatmentImpl().appendData(payment);
        BankPayRequest payRequest = new BankPayRequest();
        payRequest.setAcnt(payer);
        payRequest.setPaymentInfos(List.of(payment));
        ((AbstractPayImpl) Class.forName(payment.getImplClassName()).getDeclaredConstructor().newInstance()).doBiz(payRequest);
        System.out.println("payment " + payment.getBankDetailSeqID() + " via " + payment.getImplClassName() + ": " + payment.getPaymentState());
        ((AbstractQueryPayImpl) Class.forName(payment.getQueryImplClassName()).getDeclaredConstructor().newInstance()).doBiz(payRequest);
        System.out.println("payment " + payment.getBankDetailSeqID() + " final state: " + payment.getPaymentState() + " " + payment.getBankMsg());

        BankDetailRequest detailRequest = new BankDetailRequest();
        detailRequest.setAcnt(payer);
        detailRequest.setBankCurrency("CNY");
        // Start and end dates are both today, so only today's entries are listed.
        detailRequest.setStartDate(LocalDate.now());
        detailRequest.setEndDate(LocalDate.now());
        for (DetailInfo detail : new DetailImpl().detail(detailRequest).getDetails()) {
            System.out.println("detail " + detail.getTransTime() + " debit " + detail.getDebitAmount() + " credit " + detail.getCreditAmount()
                    + " " + detail.getOppAccNo() + " " + detail.getExplanation() + " KD " + detail.getPayBankDetailSeqID() + " receipt " + detail.getReceiptNo());
        }
    }

    /**
     * Builds a bare CNY account holding only the number; no name or bank is set.
     */
    private static BankAcnt account(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setCurrency("CNY");
        return acnt;
    }
}
