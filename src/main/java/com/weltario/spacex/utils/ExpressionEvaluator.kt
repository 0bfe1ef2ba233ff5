/*
 * Evaluates a plain arithmetic string with + - * / and parentheses and gives the result as text.
 * evaluate removes spaces, and tokenize splits the string into numbers, operators and parentheses.
 * toRpn reorders the tokens into postfix with a shunting-yard pass, and evaluateRpn computes them
 * on a BigDecimal stack. Malformed input surfaces as exceptions from the parsing and stack steps
 * rather than as a returned error value.
 */
package com.weltario.spacex.utils

import java.math.BigDecimal
import java.math.RoundingMode

object ExpressionEvaluator {

    fun evaluate(expression: String): String {
        val tokens = tokenize(expression.replace(" ", ""))
        // stripTrailingZeros can leave an exponent form such as 1E+2 for 100, and toPlainString
        // prints it back as "100". For example, "1.50+0.5" comes out as "2".
        return toRpn(tokens).run { evaluateRpn(this) }.stripTrailingZeros().toPlainString()
    }

    private fun String.isOperator(): Boolean {
        return this == "+" || this == "-" || this == "*" || this == "/"
    }

    private fun tokenize(expression: String): List<String> {
        val tokens = mutableListOf<String>()
        var i = 0
        while (i < expression.length) {
            val char = expression[i]
            if (char.isDigit() || char == '.') { // 数字或小数点
                val start = i
                // Reads the whole run of digits and dots as one token. The continue below skips
                // the outer i++ because i already points past the run.
                while (i < expression.length && (expression[i].isDigit() || expression[i] == '.')) i++
                tokens.add(expression.substring(start, i))
                continue
            } else if (char == '+' || char == '*' || char == '/' || char == '(' || char == ')') { // 运算符和括号
                tokens.add(char.toString())
            } else if (char == '-') { // 可能是负数的情况
                // A sign at the start, after "(" or right after another operator, as in "2*-3".
                if (i == 0 || expression[i - 1] == '(' || expression[i - 1].toString().isOperator()) {
                    val start = i
                    i++
                    while (i < expression.length && (expression[i].isDigit() || expression[i] == '.')) i++
                    val sign = expression.substring(start, i)
                    // A leading sign before "(" negates the group: "-(2+3)" reads as "-1*(2+3)".
                    if (sign == "-" && (start == 0 || expression[start - 1] == '(')) tokens.addAll(listOf("-1", "*")) else tokens.add(sign)
                    continue
                }
                tokens.add(char.toString())
            }
            // Characters that match none of the branches above also reach this step and are
            // skipped without producing a token.
            i++
        }
        return tokens
    }

    private fun toRpn(tokens: List<String>): List<String> {
        val output = mutableListOf<String>()
        val stack = mutableListOf<String>()

        // For 2+3*4-1 the output becomes 2 3 4 * + 1 -. Here * stays above + on the stack, and -
        // pops both of them before it is pushed.
        for (token in tokens) {
            when {
                isNumber(token) -> output.add(token)
                // Any token that is neither a number nor a parenthesis is handled as an operator
                // here.
                token != "(" && token != ")" -> {
                    while (stack.isNotEmpty() && hasHigherPrecedence(token, stack.last())) {
                        output.add(stack.removeLast())
                    }
                    stack.add(token)
                }

                token == "(" -> stack.add(token)
                // Pops operators back to the matching "(" and then discards it. With no "(" on the
                // stack, every stacked operator is emitted.
                token == ")" -> {
                    while (stack.isNotEmpty() && stack.last() != "(") {
                        output.add(stack.removeLast())
                    }
                    if (stack.isNotEmpty() && stack.last() == "(") {
                        stack.removeLast()
                    }
                }
            }
        }

        while (stack.isNotEmpty()) {
            output.add(stack.removeLast())
        }

        return output
    }

    /**
     * Tells whether op2 on the stack must be emitted before op1 is pushed. * and / pop only * or
     * /, while + and - pop any operator. This keeps equal levels left-to-right, so 8-3-2 gives 3.
     */
    private fun hasHigherPrecedence(op1: String, op2: String): Boolean {
        if (op2 == "(") return false
        if (op1 != "+" && op1 != "-") return op2 == "*" || op2 == "/"
        return op2 != "("
    }

    private fun evaluateRpn(rpnTokens: List<String>): BigDecimal {
        val stack = mutableListOf<BigDecimal>()

        for (token in rpnTokens) {
            when {
                isNumber(token) -> stack.add(BigDecimal(token))
                token.isOperator() -> {
                    // b is popped first because it is the right operand, so 7 2 - gives 5, not -5.
                    // An operator with fewer than two values below it throws
                    // NoSuchElementException.
                    val b = stack.removeLast()
                    val a = stack.removeLast()
                    // 1/3 gives 0.333333333333333, and a zero divisor throws ArithmeticException
                    // from BigDecimal.
                    val result = when (token) {
                        "+" -> a.add(b)
                        "-" -> a.subtract(b)
                        "*" -> a.multiply(b)
                        "/" -> a.divide(b, 15, RoundingMode.HALF_UP) // 保留15位小数，四舍五入
                        else -> throw IllegalArgumentException("Invalid operator: $token")
                    }
                    stack.add(result)
                }
            }
        }

        // Empty input leaves no values, and "(2)(3)" leaves two values, 2 and 3; both cases throw
        // here.
        if (stack.size != 1) {
            throw IllegalArgumentException("Invalid expression")
        }
        var result = stack[0]
        if (result.scale() > 0) {
            result = result.stripTrailingZeros() // 去掉小数点后多余的0
        }
        return result
    }

    /**
     * True for anything BigDecimal accepts, including signed tokens like -3. A lone "-" fails the
     * parse and is handled as an operator.
     */
    private fun isNumber(token: String): Boolean {
        return try {
            BigDecimal(token)
            true
        } catch (e: NumberFormatException) {
            false
        }
    }
}
