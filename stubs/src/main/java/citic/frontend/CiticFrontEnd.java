// Stand-in for CITIC's front-end machine (前置机): an HTTP server that answers the plugin's GBK XML actions from an in-memory ledger.
package citic.frontend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Usage: CiticFrontEnd PORT ACCOUNTS_FILE. The accounts file has a line an account:
 * number,name,currency,balance[,frozen amount]; blank lines and lines starting with # are skipped.
 */
public class CiticFrontEnd {
    static final String OK = "AAAAAAA";
    static final String NO_ACCOUNT = "DLF0001";
    static final String SHORT_BALANCE = "DLF0002";
    static final String NOT_FOUND = "DLF0003";
    static final String NOT_SUPPORTED = "DLF0004";
    private static final Charset GBK = Charset.forName("GBK");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Map<String, String> BATCH_OF_DETAIL = Map.of(
            "DLOTHDET", "DLOTHSUB", "DLSALDET", "DLSALIMP", "DLUPRDET", "DLUPRSUB", "DLAGEDET", "DLAGESUB");

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Element> letters = new LinkedHashMap<>();
    private int tranCount;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        CiticFrontEnd frontEnd = start(Integer.parseInt(args[0]), Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8));
        System.out.println("CITIC front-end stand-in on 127.0.0.1:" + frontEnd.getPort());
    }

    public static CiticFrontEnd start(int port, List<String> accountLines) throws IOException {
        CiticFrontEnd frontEnd = new CiticFrontEnd();
        for (String line : accountLines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(",");
            Account account = new Account(fields[0].trim(), fields[1].trim(), fields[2].trim(), new BigDecimal(fields[3].trim()),
                    fields.length > 4 ? new BigDecimal(fields[4].trim()) : BigDecimal.ZERO);
            frontEnd.accounts.put(account.no, account);
        }
        frontEnd.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        frontEnd.server.createContext("/", frontEnd::handle);
        frontEnd.server.start();
        return frontEnd;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Element answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), GBK);
            answer = answer(new SAXBuilder().build(new StringReader(body)).getRootElement());
        } catch (Exception e) {
            answer = status(NOT_SUPPORTED, "报文无法处理: " + e);
        }
        byte[] bytes = new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(new Document(answer)).getBytes(GBK);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Element answer(Element request) {
        String action = text(request, "action");
        switch (action) {
            case "DLBALQRY":
                return balances(request);
            case "DLHBLQRY":
                return historyBalances(request);
            case "CMMACQRY":
                return cashPoolBalances(request);
            case "DLFNDQRY":
                return fixedBalances(request);
            case "DLTRNALL":
                return journal(request);
            case "DLOUTTRN":
            case "DLINETRN":
                return singleOrder(request, text(request, "payAccountNo"), text(request, "recAccountNo"),
                        text(request, "recAccountName"), text(request, "tranAmount"), text(request, "abstract"));
            case "CMMANSWP":
            case "CMDWNSWP":
                return sweep(request);
            case "DLOUTSUB":
                return singleOrder(request, text(request, "remAccNo"), text(request, "rcvAcc"), text(request, "rcvNm"),
                        text(request, "outAmt"), text(request, "remPostscript"));
            case "DLINTTRN":
                return intelligentTransfers(request);
            case "DLOTHSUB":
            case "DLSALIMP":
            case "DLUPRSUB":
            case "DLAGESUB":
                return batchOrder(request);
            case "DLCIDSTT":
                return orderState(request);
            case "DLCIDBST":
                return orderStates(request);
            case "DLOTHDET":
            case "DLSALDET":
            case "DLUPRDET":
            case "DLAGEDET":
                return batchRows(request);
            case "DLOUTAQY":
                return remittanceState(request);
            case "DLIMCSUB":
                return openLetter(request);
            case "DLIMCQRY":
                return letterApplication(request);
            case "DLXMGAQY":
                return letterList(request);
            case "DLXMGDET":
                return letterDetail(request);
            case "DLAROAQY":
                return documentsReceived(request);
            default:
                return status(NOT_SUPPORTED, "不支持的交易: " + action);
        }
    }

    private Element balances(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element asked : request.getChild("list").getChildren("row")) {
            Account account = accounts.get(text(asked, "accountNo"));
            Element row = account == null ? status(NO_ACCOUNT, "账户不存在") : status(OK, "交易处理成功");
            list.addContent(row.setName("row"));
            add(row, "accountNo", text(asked, "accountNo"));
            if (account != null) {
                add(row, "currencyID", account.currency);
                add(row, "balance", account.balance.toPlainString());
                add(row, "usableBalance", account.balance.subtract(account.frozen).toPlainString());
                add(row, "forzenAmt", account.frozen.toPlainString());
            }
        }
        return answer;
    }

    private Element historyBalances(Element request) {
        Account account = accounts.get(text(request, "accountNo"));
        if (account == null) {
            return status(NO_ACCOUNT, "账户不存在");
        }
        Element answer = status(OK, "交易处理成功");
        add(answer, "accountNo", account.no);
        add(answer, "accountNm", account.name);
        add(answer, "cryType", account.currency);
        Element list = addList(answer);
        LocalDate end = LocalDate.parse(text(request, "endDate"), DATE);
        for (LocalDate day = LocalDate.parse(text(request, "startDate"), DATE); !day.isAfter(end); day = day.plusDays(1)) {
            BigDecimal closing = account.balance;
            for (Line line : account.journal) {
                if (line.date.compareTo(day.format(DATE)) > 0) {
                    closing = closing.subtract(line.signedAmount());
                }
            }
            Element row = add(list, "row", null);
            add(row, "date", day.format(DATE));
            add(row, "balance", closing.toPlainString());
        }
        return answer;
    }

    private Element cashPoolBalances(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element asked : request.getChild("list").getChildren("row")) {
            Account account = accounts.get(text(asked, "accountNo"));
            if (account == null) {
                return status(NO_ACCOUNT, "账户不存在: " + text(asked, "accountNo"));
            }
            Element row = add(list, "row", null);
            add(row, "accountNo", account.no);
            add(row, "accountName", account.name);
            add(row, "currencyID", account.currency);
            add(row, "ACBL", account.balance.toPlainString());
            add(row, "ZJBL", account.balance.subtract(account.frozen).toPlainString());
            add(row, "FZAM", account.frozen.toPlainString());
            add(row, "GXAM", account.swept.toPlainString());
        }
        return answer;
    }

    private Element fixedBalances(Element request) {
        Account account = accounts.get(text(request, "accountNo"));
        if (account == null) {
            return status(NO_ACCOUNT, "账户不存在");
        }
        Element answer = status(OK, "交易处理成功");
        Element row = add(addList(answer), "row", null);
        add(row, "accountNo", account.no);
        add(row, "cryType", account.currency);
        add(row, "balance", account.balance.toPlainString());
        return answer;
    }

    private Element journal(Element request) {
        Account account = accounts.get(text(request, "accountNo"));
        if (account == null) {
            return status(NO_ACCOUNT, "账户不存在");
        }
        BigDecimal low = new BigDecimal(text(request, "lowAmount"));
        BigDecimal up = new BigDecimal(text(request, "upAmount"));
        List<Line> lines = account.journal.stream()
                .filter(line -> line.date.compareTo(text(request, "startDate")) >= 0 && line.date.compareTo(text(request, "endDate")) <= 0)
                .filter(line -> line.amount.compareTo(low) >= 0 && line.amount.compareTo(up) <= 0)
                .collect(Collectors.toList());
        List<Line> page = page(lines, request);
        Element answer = status(OK, "交易处理成功");
        add(answer, "accountNo", account.no);
        add(answer, "totalRecords", String.valueOf(lines.size()));
        add(answer, "returnRecords", String.valueOf(page.size()));
        Element list = addList(answer);
        for (Line line : page) {
            Element row = add(list, "row", null);
            add(row, "tranDate", line.date);
            add(row, "tranTime", line.time);
            add(row, "tranNo", line.tranNo);
            add(row, "tranAmount", line.amount.toPlainString());
            add(row, "creditDebitFlag", line.creditDebitFlag);
            add(row, "oppAccountNo", line.oppAccountNo);
            add(row, "oppAccountName", line.oppAccountName);
            add(row, "abstract", line.abstractText);
            add(row, "balance", line.balance.toPlainString());
            add(row, "chkNum", line.chkNum);
        }
        return answer;
    }

    private Element singleOrder(Element request, String payAccountNo, String recAccountNo, String recAccountName, String amount, String abstractText) {
        Element state = new Element("row");
        book(state, payAccountNo, recAccountNo, recAccountName, amount, abstractText, text(request, "chkNum"));
        orders.put(text(request, "clientID"), new Order(text(request, "action"), List.of(state)));
        return status(OK, "交易处理成功");
    }

    private Element intelligentTransfers(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element row : request.getChild("list").getChildren("row")) {
            Element state = new Element("row");
            book(state, text(row, "payAccountNo"), text(row, "recAccountNo"), text(row, "recAccountName"),
                    text(row, "tranAmount"), text(row, "abstract"), text(row, "chkNum"));
            orders.put(text(row, "clientID"), new Order("DLINTTRN", List.of(state)));
            Element accepted = status(text(state, "status"), text(state, "statusText")).setName("row");
            add(accepted, "clientID", text(row, "clientID"));
            list.addContent(accepted);
        }
        return answer;
    }

    private Element batchOrder(Element request) {
        String action = text(request, "action");
        List<Element> rows = new ArrayList<>();
        for (Element row : request.getChild("list").getChildren("row")) {
            Element kept = row.clone();
            if ("DLAGESUB".equals(action)) {
                book(kept, text(row, "payAccNo"), text(request, "accountNo"), "", text(row, "tranAmount"), text(row, "abstract"), "");
            } else {
                String name = row.getChild("recAccountName") != null ? text(row, "recAccountName") : text(row, "employeeName");
                String abstractText = row.getChild("abstract") != null ? text(row, "abstract") : text(request, "abstract");
                book(kept, text(request, "payAccountNo"), text(row, "recAccountNo"), name, text(row, "tranAmount"), abstractText, "");
            }
            rows.add(kept);
        }
        orders.put(text(request, "clientID"), new Order(action, rows));
        return status(OK, "交易处理成功");
    }

    private Element orderState(Element request) {
        Order order = orders.get(text(request, "clientID"));
        if (order == null || !order.action.equals(text(request, "type"))) {
            return status(NOT_FOUND, "无此交易");
        }
        Element answer = status(OK, "交易处理成功");
        addList(answer).addContent(stateRow(text(request, "clientID"), order));
        return answer;
    }

    private Element orderStates(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element asked : request.getChild("list").getChildren("row")) {
            Order order = orders.get(text(asked, "clientID"));
            if (order == null || !order.action.equals(text(asked, "type"))) {
                Element row = status(NOT_FOUND, "无此交易").setName("row");
                add(row, "clientID", text(asked, "clientID"));
                add(row, "stt", "");
                list.addContent(row);
            } else {
                list.addContent(stateRow(text(asked, "clientID"), order));
            }
        }
        return answer;
    }

    private Element stateRow(String clientID, Order order) {
        Element state = order.rows.get(0);
        Element row = new Element("row");
        add(row, "clientID", clientID);
        add(row, "stt", OK.equals(text(state, "status")) ? "0" : "3");
        add(row, "status", text(state, "status"));
        add(row, "statusText", text(state, "statusText"));
        return row;
    }

    private Element batchRows(Element request) {
        String action = text(request, "action");
        Order order = orders.get(text(request, "clientID"));
        if (order == null || !order.action.equals(BATCH_OF_DETAIL.get(action))) {
            return status(NOT_FOUND, "无此批次");
        }
        List<Element> rows = "DLSALDET".equals(action) ? page(order.rows, request) : order.rows;
        Element answer = status(OK, "交易处理成功");
        if ("DLSALDET".equals(action)) {
            add(answer, "totalRecords", String.valueOf(order.rows.size()));
        }
        Element list = addList(answer);
        for (Element row : rows) {
            list.addContent(row.clone());
        }
        return answer;
    }

    private Element remittanceState(Element request) {
        Order order = orders.get(text(request, "clientID"));
        if (order == null || !"DLOUTSUB".equals(order.action)) {
            return status(NOT_FOUND, "无此汇款");
        }
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        if ("01".equals(text(request, "tranType"))) {
            // 01 asks for the remittances still waiting to be sent; each one here is booked at once
            return answer;
        }
        Element row = add(list, "row", null);
        add(row, "clientID", text(request, "clientID"));
        add(row, "stt", OK.equals(text(order.rows.get(0), "status")) ? "M" : "N");
        return answer;
    }

    private Element openLetter(Element request) {
        Element letter = request.clone();
        letter.removeChild("action");
        letter.removeChild("userName");
        add(letter, "letOfcreNo", String.format("LC%08d", letters.size() + 1));
        letters.put(text(request, "clientID"), letter);
        return status(OK, "交易处理成功");
    }

    private Element letterApplication(Element request) {
        Element letter = letters.get(text(request, "clientID"));
        if (letter == null || !text(letter, "ctfNum").equals(text(request, "ctfNum"))) {
            return status(NOT_FOUND, "无此开证申请");
        }
        Element answer = status(OK, "交易处理成功");
        Element row = add(addList(answer), "row", null);
        add(row, "letOfcreNo", text(letter, "letOfcreNo"));
        add(row, "isslcAplyStat", "7");
        add(row, "isslcAplyDesc", "开证成功");
        return answer;
    }

    private Element letterList(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element letter : page(openedBetween(request, text(request, "ctfNum")), request)) {
            Element row = add(list, "row", null);
            add(row, "letOfcreNo", text(letter, "letOfcreNo"));
            add(row, "clientID", text(letter, "clientID"));
        }
        return answer;
    }

    private Element letterDetail(Element request) {
        for (Element letter : letters.values()) {
            if (text(letter, "letOfcreNo").equals(text(request, "letOfcreNo")) && text(letter, "ctfNum").equals(text(request, "ctfNum"))) {
                Element answer = status(OK, "交易处理成功");
                for (Element field : letter.getChildren()) {
                    answer.addContent(field.clone());
                }
                return answer;
            }
        }
        return status(NOT_FOUND, "无此信用证");
    }

    private Element documentsReceived(Element request) {
        Element answer = status(OK, "交易处理成功");
        Element list = addList(answer);
        for (Element letter : page(openedBetween(request, null), request)) {
            Element row = add(list, "row", null);
            add(row, "letOfcreNo", text(letter, "letOfcreNo"));
            add(row, "currency", text(letter, "ltrcrCurr"));
            add(row, "amount", text(letter, "ltrcrAmt"));
        }
        return answer;
    }

    private List<Element> openedBetween(Element request, String ctfNum) {
        return letters.values().stream()
                .filter(letter -> ctfNum == null || ctfNum.equals(text(letter, "ctfNum")))
                .filter(letter -> text(letter, "openDate").compareTo(text(request, "startDate")) >= 0
                        && text(letter, "openDate").compareTo(text(request, "endDate")) <= 0)
                .collect(Collectors.toList());
    }

    /**
     * CMMANSWP sweeps the member account up into the core account, CMDWNSWP sends it down again.
     */
    private Element sweep(Element request) {
        boolean up = "CMMANSWP".equals(text(request, "action"));
        String member = text(request, "accountNo");
        String core = text(request, "coreAccountNo");
        BigDecimal amount = new BigDecimal(text(request, "tranAmount"));
        Element answer = singleOrder(request, up ? member : core, up ? core : member, "", amount.toPlainString(), text(request, "abstract"));
        Account account = accounts.get(member);
        if (account != null && OK.equals(text(orders.get(text(request, "clientID")).rows.get(0), "status"))) {
            account.swept = account.swept.add(up ? amount : amount.negate());
        }
        return answer;
    }

    /**
     * Books a transfer into the journal and writes its status and statusText onto the given row.
     */
    private void book(Element row, String payAccountNo, String recAccountNo, String recAccountName, String amountText,
                      String abstractText, String chkNum) {
        Account payer = accounts.get(payAccountNo);
        BigDecimal amount = new BigDecimal(amountText);
        if (payer == null) {
            add(row, "status", NO_ACCOUNT);
            add(row, "statusText", "付款账户不存在");
            return;
        }
        if (payer.balance.subtract(payer.frozen).compareTo(amount) < 0) {
            add(row, "status", SHORT_BALANCE);
            add(row, "statusText", "账户可用余额不足");
            return;
        }
        Account receiver = accounts.get(recAccountNo);
        String receiverName = recAccountName.isEmpty() && receiver != null ? receiver.name : recAccountName;
        LocalDateTime now = LocalDateTime.now();
        String tranNo = now.format(DATE) + String.format("%08d", ++tranCount);
        payer.post(new Line(now, tranNo, "D", amount, recAccountNo, receiverName, abstractText, chkNum));
        if (receiver != null) {
            receiver.post(new Line(now, tranNo, "C", amount, payer.no, payer.name, abstractText, chkNum));
        }
        add(row, "status", OK);
        add(row, "statusText", "交易处理成功");
    }

    private static <T> List<T> page(List<T> items, Element request) {
        int from = Math.min(items.size(), Integer.parseInt(text(request, "startRecord")) - 1);
        return items.subList(from, Math.min(items.size(), from + Integer.parseInt(text(request, "pageNumber"))));
    }

    private static Element status(String status, String statusText) {
        Element answer = new Element("stream");
        add(answer, "status", status);
        add(answer, "statusText", statusText);
        return answer;
    }

    private static Element addList(Element parent) {
        return add(parent, "list", null).setAttribute("name", "userDataList");
    }

    private static Element add(Element parent, String name, String text) {
        Element child = new Element(name).setText(text);
        parent.addContent(child);
        return child;
    }

    private static String text(Element element, String name) {
        String text = element.getChildTextTrim(name);
        return text == null ? "" : text;
    }

    private static class Account {
        final String no;
        final String name;
        final String currency;
        final BigDecimal frozen;
        final List<Line> journal = new ArrayList<>();
        BigDecimal balance;
        BigDecimal swept = BigDecimal.ZERO;

        Account(String no, String name, String currency, BigDecimal balance, BigDecimal frozen) {
            this.no = no;
            this.name = name;
            this.currency = currency;
            this.balance = balance;
            this.frozen = frozen;
        }

        void post(Line line) {
            balance = balance.add(line.signedAmount());
            line.balance = balance;
            journal.add(line);
        }
    }

    private static class Line {
        final String date;
        final String time;
        final String tranNo;
        final String creditDebitFlag;
        final BigDecimal amount;
        final String oppAccountNo;
        final String oppAccountName;
        final String abstractText;
        final String chkNum;
        BigDecimal balance;

        Line(LocalDateTime at, String tranNo, String creditDebitFlag, BigDecimal amount, String oppAccountNo,
             String oppAccountName, String abstractText, String chkNum) {
            this.date = at.format(DATE);
            this.time = at.format(DateTimeFormatter.ofPattern("HHmmss"));
            this.tranNo = tranNo;
            this.creditDebitFlag = creditDebitFlag;
            this.amount = amount;
            this.oppAccountNo = oppAccountNo;
            this.oppAccountName = oppAccountName;
            this.abstractText = abstractText;
            this.chkNum = chkNum;
        }

        BigDecimal signedAmount() {
            return "C".equals(creditDebitFlag) ? amount : amount.negate();
        }
    }

    private static class Order {
        final String action;
        final List<Element> rows;

        Order(String action, List<Element> rows) {
            this.action = action;
            this.rows = rows;
        }
    }
}
