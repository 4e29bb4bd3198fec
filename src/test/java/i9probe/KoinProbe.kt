package i9probe

import android.app.Application
import app.di6.ServiceModules
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

// Diagnostic only (helper i9): resolves the start's roots, stands in a dummy for each missing
// binding and lists them all.
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinProbe {
    private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
    private fun dummy(c: Class<*>): Any =
        if (c.isInterface) java.lang.reflect.Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { p, m, a ->
            when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; else -> if (m.name == "toString") "dummy" else null }
        } else unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, c)

    private fun cls(name: String): Class<*>? {
        var n = name
        while (true) {
            try { return Class.forName(n, false, javaClass.classLoader) } catch (e: ClassNotFoundException) {}
            val i = n.lastIndexOf('.'); if (i < 0) return null
            n = n.substring(0, i) + "$" + n.substring(i + 1)
        }
    }

    @Test
    fun probe() {
        val roots = File(System.getProperty("probe.roots", "/tmp/i9k/roots.txt")).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val koin = startKoin { androidContext(RuntimeEnvironment.getApplication()); allowOverride(true); modules(ServiceModules.modules) }.koin
        val out = StringBuilder()
        for (root in roots) {
            val rc = cls(root) ?: run { out.append("ROOT $root: no class\n"); null } ?: continue
            for (i in 0 until 300) {
                try { koin.get<Any>(rc.kotlin, null, null); out.append("ROOT $root: ok\n"); break }
                catch (e: Throwable) {
                    val chain = generateSequence(e) { it.cause }.toList()
                    val via = chain.mapNotNull { Regex("instance for '\\[\\w+:'([^']+)'").find(it.message ?: "")?.groupValues?.get(1) }
                    val nb = chain.firstOrNull { it is NoBeanDefFoundException }
                    if (nb == null) {
                        val last = chain.last()
                        out.append("ROOT $root: FAIL ${last.javaClass.name}: ${last.message?.take(300)} via ${via.joinToString(" > ")}\n")
                        out.append(last.stackTrace.take(6).joinToString("\n") { "      at $it" }).append("\n")
                        break
                    }
                    val m = Regex("type '([^']+)'(?: and qualifier '([^']+)')?").find(nb.message ?: "")
                    val tn = m?.groupValues?.get(1) ?: ""; val q = m?.groupValues?.get(2)?.takeIf { it.isNotEmpty() }
                    val c = cls(tn)
                    out.append("MISSING $tn${q?.let { " @$it" } ?: ""}  via ${via.joinToString(" > ")}\n")
                    if (c == null) { out.append("   (no class)\n"); break }
                    val d = try { dummy(c) } catch (x: Throwable) { out.append("   (no dummy: $x)\n"); break }
                    val f: org.koin.core.scope.Scope.(org.koin.core.parameter.ParametersHolder) -> Any = { d }
                    val def = BeanDefinition(StringQualifier("_root_"), c.kotlin, q?.let { StringQualifier(it) }, f, Kind.Singleton)
                    val mod = Module(); mod.indexPrimaryType(SingleInstanceFactory(def))
                    koin.loadModules(listOf(mod), allowOverride = true)
                }
            }
        }
        File("/tmp/i9k/probe.txt").writeText(out.toString())
        println(out)
        stopKoin()
    }
}
