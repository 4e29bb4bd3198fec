/*
 * Both factories wrap the given string unchanged in a StringValue.
 */
package app.value

fun fromValue(value: String): StringValue{
    return StringValue(value)
}

fun fromAlias(value: String): StringValue{
    return StringValue(value)
}
