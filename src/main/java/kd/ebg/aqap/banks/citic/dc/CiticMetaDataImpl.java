/*
 * Describes the CITIC direct-connect bank to the surrounding framework. It sets connection
 * defaults, bank names and the single login field, registers every service class the bank supports
 * and names the sequence-ID creators. It also gives the field rules used to number and
 * de-duplicate account details. Each method stores configuration through inherited setters or
 * returns a freshly built list or map. The USERNAME key declared here is the same literal that
 * QueryPayPackerProxy reads as a bank parameter when it builds requests.
 */
package kd.ebg.aqap.banks.citic.dc;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.CiticCheck;
import kd.ebg.aqap.banks.citic.dc.services.balance.CashPoolBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.DepositBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.FixedBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.HistoryBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.OpenCreditPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.OpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.QueryOpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryCreditPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryInfoImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.received.CreditReceivedImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.received.CreditReceivedPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomeQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTAQYQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryQueryImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class CiticMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
	/**
	 * Key of the one login field returned by getBankLoginBanksConfig; QueryPayPackerProxy reads a
	 * bank parameter under the same literal "username" to fill the userName element of its
	 * requests.
	 */
	public static final String USERNAME = "username";

	public void baseConfigInit() {
		// Requests go over HTTP to the bank's front-end machine, and GBK is the charset configured
		// for this bank's messages.
		this.setExchangeProtocol("HTTP");
		this.setTimeOut(3);
		this.setCharSet("GBK");
		// Passing false leaves the concurrent-count setting editable rather than read-only.
		this.setConcurrentCountReadonly(false);

		// Only the help texts for the IP, the port name and the port description are customised;
		// each MultiLangEnumBridge pairs a Chinese default text with a resource key in the
		// ebg-aqap-banks-citic-dc bundle.
		builder().ipDesc(new MultiLangEnumBridge("安装中信银行前置机软件的服务器IP", "CiticMetaDataImpl_0", "ebg-aqap-banks-citic-dc")).portName(new MultiLangEnumBridge("HTTP端口号", "CiticMetaDataImpl_1", "ebg-aqap-banks-citic-dc"))
				.portDesc(new MultiLangEnumBridge("中信银行前置机设置的HTTP端口号", "CiticMetaDataImpl_2", "ebg-aqap-banks-citic-dc")).build();
	}

	public void metaDataInit() {

		// The description set below reuses resource key CiticMetaDataImpl_3, so the bank name and
		// the description always show the same localized text.
		this.setBankName(ResManager.loadKDString("中信银行", "CiticMetaDataImpl_3", "ebg-aqap-banks-citic-dc",new Object[0]));
		this.setBankVersionID("CITIC_DC");
		this.setBankShortName("CITIC");
		this.setBankVersionName(ResManager.loadKDString("中信银行直联版", "CiticMetaDataImpl_4", "ebg-aqap-banks-citic-dc",new Object[0]));
		this.setDescription(ResManager.loadKDString("中信银行", "CiticMetaDataImpl_3", "ebg-aqap-banks-citic-dc",new Object[0]));
		// An empty key-name list is set, so no extra key fields are declared for this bank.
		this.setKeyNames(Lists.newArrayList());
	}

	@SuppressWarnings("unchecked")
	public List<BankLoginConfig> getBankLoginBanksConfig() {
		MultiLangEnumBridge usernameDesc = new MultiLangEnumBridge("用户号", "CiticMetaDataImpl_5", "ebg-aqap-banks-citic-dc");
		MultiLangEnumBridge usernameDemo = new MultiLangEnumBridge("用户代码/用户号", "CiticMetaDataImpl_6", "ebg-aqap-banks-citic-dc");

		// The list holds a single entry, so the username is the only per-login value collected for
		// this bank.
		return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(USERNAME, usernameDesc, usernameDemo, "", false, false));
	}

	@SuppressWarnings("unchecked")
	public List<Class<? extends IBankService>> getBizImplClasses() {

		// Registers every service implementation that can be offered for this bank, so a class
		// left out of this list is not available. Two SalaryImpl and SalaryQueryImpl pairs are
		// listed; the newimpl ones are written with fully qualified names because their simple
		// names clash with the imported salary classes.
		return Lists.newArrayList(
				CashPoolBalanceImpl.class, 
				TodayBalanceImpl.class, 
				HistoryBalanceImpl.class,
				DetailImpl.class, 
				AllocationPayImpl.class, 
				AllocationQueryPayImpl.class, 
				CompanyImpl.class, 
				CompanyQueryPayImpl.class, 
				IncomePayImpl.class, 
				IncomeQueryPayImpl.class, 
				IndividualPaymentImpl.class,
				IndividualQueryPayImpl.class, 
				InnerPayImpl.class, 
				InnerQueryPayImpl.class, 
				IntelligentPayImpl.class,
				IntelligentQueryPayImpl.class, 
				SalaryImpl.class, 
				SalaryQueryImpl.class, 
				FixedBalanceImpl.class,
				CiticCheck.class,
				PretreatmentImpl.class,
				SinglePaymentImpl.class,
				//新增工资单
				kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl.class,
				kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryQueryImpl.class,
				//信用证直连代码
				
				QuryCreditPretreatImpl.class,
				QuryCreditImpl.class,
				QuryInfoImpl.class,
				OpenCreditPretreatImpl.class,
				OpenCreditImpl.class,
				QueryOpenCreditImpl.class,
				DLOUTSUBPayImpl.class,
				DLOUTAQYQueryPayImpl.class,
				CreditReceivedPretreatImpl.class,
				CreditReceivedImpl.class,
				DepositBalanceImpl.class
				);

	}

	/**
	 * CITIC_DC_BankSeqIDCreator serves as both the batch and the detail sequence-ID creator, so
	 * both kinds of ID come from the same class.
	 */
	public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
		return Lists.newArrayList(CITIC_DC_BankSeqIDCreator.class);
	}

	public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
		return Lists.newArrayList(CITIC_DC_BankSeqIDCreator.class);
	}

	/**
	 * Returning true declares that this bank supports exclusive bank login.
	 */
	public boolean isSupportExclusiveBankLogin() {
		return true;
	}

	@Override
	public BankPropertyConfig getPropertyConfig() {
		// A new BankBusinessConfig is built on each call.
		return new BankBusinessConfig();
	}

	@Override
	public Map<String, Map<String, String>> getDetailNoRule() {
		// Builds one rule set under the key "default". Each entry maps a rule key to a detail
		// field name; most keys map to themselves, but cdFlag reads creditDebitFlag and serialNo
		// reads tranNo. For example, a detail's tranNo value supplies the serialNo part.
		Map<String, Map<String, String>> result = new HashMap<>(16);
		Map<String, String> ruleMap = new HashMap<>(16);
		ruleMap.put("accNo", "accNo");
		ruleMap.put("oppAccNo", "oppAccNo");
		ruleMap.put("transDate", "transDate");
		ruleMap.put("Amount", "Amount");
		ruleMap.put("cdFlag", "creditDebitFlag");
		ruleMap.put("serialNo", "tranNo");
		result.put("default", ruleMap);
		return result;
	}

	@Override
	public Map<String, String> getDetailUniqueRule() {
		// LinkedHashMap keeps insertion order, so the rule always lists accNo, tranDate, tranNo
		// and then sumTranNo, each typed as a string.
		Map<String, String> result = new LinkedHashMap<>(16);
		result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
		result.put("tranDate", DetailUniqueTypeEnum.STRING.getType());
		result.put("tranNo", DetailUniqueTypeEnum.STRING.getType());
		result.put("sumTranNo", DetailUniqueTypeEnum.STRING.getType());
		return result;
	}
}
