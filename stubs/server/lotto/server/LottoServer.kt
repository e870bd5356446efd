// Stand-in for the lottery backend, which cannot be had here: the REST API that ApiService calls
// (the JDK's HTTP server) and the socket.io namespace /loto-betting (netty-socketio). Users,
// balances, bets, rounds and results live in memory, seeded from seed.json; every answer is
// computed from that state and the request. tickMillis paces the rounds; with 0 the caller steps
// them with tick().
package lotto.server

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class LottoServer(private val tickMillis: Long = 1000L, private val random: Random = Random()) : AutoCloseable {
    class User(val _id: String, val user_name: String, var password: String, val roles: String, var balance: Long)
    class LottoSet(
        val _id: String, val type_of_betting: String, val start_number: Int, val end_number: Int,
        val payment: Double, val category: String, val type: String
    )
    class Seed(val users: List<User>, val limit: Map<String, Int>, val lottoSets: List<LottoSet>, val bonusPayment: Int)
    class Bet(val id: String, val no: String, val set: LottoSet, val user: User, val date: String, val amount: Long) {
        var winLose: String? = null
        var amountWin: Long? = null
        var total: Int? = null
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private val seed = gson.fromJson(javaClass.getResource("seed.json")!!.readText(), Seed::class.java)
    private val lock = Any()
    private val tokens = HashMap<String, User>()
    private val bets = ArrayList<Bet>()
    private val results = ArrayList<Map<String, Any>>()
    private val statements = HashMap<String, MutableList<Map<String, Any?>>>()
    private var ids = 0L
    private var roundNo = 1
    private var countDown = 129
    var lastCount = 130
        private set
    var joins = 0
        private set
    private var drawn = emptyList<Int>()
    /** Numbers to draw in the coming rounds, in order, instead of random ones. */
    val draws = ArrayDeque<List<Int>>()
    private var shown = 0
    private var bonus = 0

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val socket = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"
        port = ServerSocket(0).use { it.localPort }
    })
    private val namespace = socket.addNamespace("/loto-betting")
    private val ticker = Executors.newSingleThreadScheduledExecutor()

    val apiUrl get() = "http://127.0.0.1:${http.address.port}"
    val socketUrl get() = "http://127.0.0.1:${socket.configuration.port}/loto-betting"

    init {
        seed.users.filter { it.balance > 0 }.forEach {
            statement(it, "Deposite", it.balance, null)
        }
        http.createContext("/v2/mobile/") { exchange -> exchange.use { handle(it) } }
        http.executor = Executors.newCachedThreadPool()
        namespace.addEventListener("join", Map::class.java) { client, data, _ ->
            client.joinRoom(data["_id"].toString())
            client.joinRoom("user:${data["user_id"]}")
            synchronized(lock) { joins++ }
        }
        // A bet placed on one client is shown on the player's other clients.
        namespace.addEventListener("betting-loto", Map::class.java) { client, data, _ ->
            namespace.getRoomOperations("user:${data["user_id"]}").sendEvent("created-betting-by-user", client, data)
        }
    }

    fun start() = apply {
        http.start()
        socket.start()
        if (tickMillis > 0) ticker.scheduleAtFixedRate(::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS)
    }

    override fun close() {
        ticker.shutdownNow()
        socket.stop()
        http.stop(0)
    }

    /** One step of the round: the next countdown value, then one more drawn number, then settling. */
    fun tick() = synchronized(lock) {
        if (countDown >= 0) {
            lastCount = countDown
            send(mapOf("type" to "count", "countDown" to countDown--))
            if (countDown < 0) {
                drawn = draws.removeFirstOrNull() ?: (1..80).shuffled(random).take(20)
                bonus = if (random.nextInt(4) == 0) 1 + random.nextInt(5) else 0
            }
            return@synchronized
        }
        lastCount = -1
        val numbers = drawn.take(++shown)
        send(mapOf(
            "type" to "result", "countDown" to numbers,
            "object" to mapOf("objRandom" to numbers.sum(), "bornus" to mapOf(
                "bornusStatus" to (bonus > 0), "bornus" to bonus, "paymentBornus" to seed.bonusPayment)),
        ))
        if (shown == drawn.size) settle()
    }

    private fun send(message: Map<String, Any>) =
        namespace.getRoomOperations("group-loto-betting").sendEvent("start-count-down-loto", message)

    private fun settle() {
        val total = drawn.sum()
        val no = roundNo.toString().padStart(6, '0')
        bets.filter { it.no == no }.forEach { bet ->
            val won = total in bet.set.start_number..bet.set.end_number
            val bonusFactor = if (bet.set.type_of_betting == bonus.toString()) seed.bonusPayment else 1
            val payout = if (won) (bet.amount * bet.set.payment * bonusFactor).roundToLong() else 0L
            bet.total = total
            bet.winLose = won.toString()
            bet.amountWin = payout
            bet.user.balance += payout
            statement(bet.user, "Loto", bet.amount, payout - bet.amount)
        }
        val size = seed.lottoSets.first { it.category == "SmallLarge" && total in it.start_number..it.end_number }
        val range = seed.lottoSets.first { it.category == "Range" && total in it.start_number..it.end_number }
        results += mapOf(
            "_id" to newId(), "no" to no, "total_ramdom" to total.toString(),
            "set_result_id" to size._id, "type_of_betting" to size.type_of_betting, "category" to size.category,
            "set_result_id_range" to range._id, "type_of_betting_range" to range.type_of_betting,
            "category_range" to range.category,
        )
        roundNo++
        countDown = 129
        shown = 0
    }

    private fun handle(exchange: HttpExchange) = synchronized(lock) {
        val path = exchange.requestURI.path.removePrefix("/v2/mobile/").split("/")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (path[0] == "login") return@synchronized respond(exchange, 200, login(gson.fromJson(body, Map::class.java)))
        val user = tokens[exchange.requestHeaders.getFirst("Authorization")]
            ?: return@synchronized respond(exchange, 401, fail("Unauthorized"))
        if (path.size > 1 && path[1] != user._id) return@synchronized respond(exchange, 200, fail("Access denied"))
        respond(exchange, 200, when (path[0]) {
            "getMasterDataLoto" -> ok(mainData(user))
            "getStatement" -> ok(statementData(user))
            "getList17LotoRamdomResult" -> ok(mapOf("object" to results.takeLast(17)))
            "changePassword" -> changePassword(user, form(body))
            "createBetting" -> createBetting(user, gson.fromJson(body, Map::class.java))
            else -> return@synchronized respond(exchange, 404, fail("Not found"))
        })
    }

    private fun respond(exchange: HttpExchange, status: Int, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun message(code: String, text: String) = mapOf("code" to code, "descriptions" to text)
    private fun ok(data: Any) = mapOf("code" to "1", "message" to message("1", "Success"), "data" to data)
    private fun fail(text: String) = mapOf("code" to "0", "message" to message("0", text))

    private fun login(request: Map<*, *>): Map<String, Any?> {
        val user = seed.users.firstOrNull { it.user_name == request["user_name"] && it.password == request["password"] }
            ?: return fail("Incorrect user name or password")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return ok(mapOf(
            "user" to userJson(user), "token" to token, "lotoSetResult" to seed.lottoSets, "limit" to seed.limit,
        ))
    }

    private fun userJson(user: User) =
        mapOf("_id" to user._id, "user_name" to user.user_name, "account_balances" to user.balance, "roles" to user.roles)

    private fun mainData(user: User): Map<String, Any?> {
        val lastRound = bets.lastOrNull { it.user == user }?.no
        return mapOf(
            "accountBalances" to user.balance.toString(),
            "newResult" to roundNo.toString().padStart(6, '0'),
            "currentResult" to results.lastOrNull(),
            "currentBetting" to lastRound?.let { no ->
                mapOf("_id" to no, "data" to bets.filter { it.user == user && it.no == no }.reversed().map(::betJson))
            },
        )
    }

    private fun betJson(bet: Bet) = mapOf(
        "_id" to bet.id, "no" to bet.no, "set_result_id" to bet.set._id, "type_of_betting" to bet.set.type_of_betting,
        "category" to bet.set.category, "user_id" to bet.user._id, "date" to bet.date, "amount" to bet.amount.toString(),
        "cast" to BigDecimal.valueOf(bet.set.payment).stripTrailingZeros().toPlainString(),
        "win_lose" to bet.winLose, "amount_win" to bet.amountWin?.toString(),
    )

    private fun statementData(user: User): Map<String, Any?> {
        val settled = bets.filter { it.user == user && it.winLose != null }.reversed().map { bet ->
            betJson(bet) + mapOf(
                "filter_date" to bet.date.take(10), "user_name" to user.user_name, "bank_account" to user.user_name,
                "total_ramdom" to bet.total.toString(), "color" to if (bet.winLose == "true") "blue" else "red",
            )
        }
        return mapOf(
            "objLotoBettingWin" to settled.filter { it["win_lose"] == "true" },
            "objLotoBettingWinLose" to settled,
            "objGroupStatement" to statements[user._id].orEmpty().reversed(),
        )
    }

    private fun statement(user: User, note: String, amount: Long, amountWin: Long?) {
        statements.getOrPut(user._id) { ArrayList() } += mapOf(
            "_id" to newId(), "date" to now(), "note" to note, "note_khmer" to null,
            "amount" to amount.toDouble(), "amount_win" to amountWin?.toDouble(),
        )
    }

    private fun changePassword(user: User, form: Map<String, String>): Map<String, Any?> {
        val password = form["password"]
        if (password.isNullOrEmpty() || form["user_name"] != user.user_name) return fail("Invalid password")
        user.password = password
        tokens.values.removeAll { it == user }
        return mapOf("code" to "1", "message" to message("1", "Password changed"))
    }

    private fun createBetting(user: User, request: Map<*, *>): Map<String, Any?> {
        val set = seed.lottoSets.firstOrNull { it._id == request["set_result_id"] } ?: return fail("Unknown betting")
        val amount = (request["amount"] as Number).toLong()
        val no = roundNo.toString().padStart(6, '0')
        return when {
            request["user_id"] != user._id -> fail("Access denied")
            request["no"] != no || lastCount <= 10 -> fail("Betting is closed")
            amount < seed.limit.getValue("amount_min") || amount > seed.limit.getValue("amount_max") -> fail("Amount out of limits")
            amount > user.balance -> fail("Insufficient balance")
            else -> {
                user.balance -= amount
                val bet = Bet(newId(), no, set, user, now(), amount)
                bets += bet
                ok(mapOf("objCurrentBetting" to betJson(bet), "accountBalances" to user.balance.toString()))
            }
        }
    }

    private fun form(body: String) = body.split("&").filter { it.contains("=") }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun newId() = "%08x%016x".format(System.currentTimeMillis() / 1000, ++ids)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
