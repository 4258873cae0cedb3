// Stand-in for the EBG gateway host: a documents-received query as the gateway routes it.
package kd.ebg.aqap.common.entity.biz.credit;

public class QueryCreditReceivedRequest {
}
