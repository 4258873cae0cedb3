// Stand-in for the EBG gateway host: a letter-of-credit query as the gateway routes it.
package kd.ebg.aqap.common.entity.biz.credit;

public class QueryCreditRequest {
}
