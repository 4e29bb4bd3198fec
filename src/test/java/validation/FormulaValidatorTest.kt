package validation

import android.app.Application
import app.editor.field.TestElements.dropdown
import app.editor.field.TestElements.field
import app.editor.field.TestElements.formula
import app.editor.field.TestElements.text
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import validation.FormulaValidator.ValidationError

/** Fields a calculated field may use: dropdowns with numbers only and no custom entry, text with a known validator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormulaValidatorTest {
    private val chain = DropdownValidator().apply { setNext(ValidatorNameValidator()) }

    @Test
    fun firstFailingRuleOfTheChainWins() {
        assertTrue(chain.validate("m", field("d", dropdown("1", "two", custom = true))) is ValidationError.WrongOptionError)
        assertTrue(chain.validate("m", field("d", dropdown("1", "2.5", custom = true))) is ValidationError.CustomOptionError)
        assertTrue(chain.validate("m", field("d", dropdown("1", "2"))) is ValidationError.EmptyResult)
        assertTrue(chain.validate("m", field("t", text("no-such-validator"))) is ValidationError.WrongValidatorError)
        assertTrue(chain.validate("m", field("t", text("7ef095fd94ce63b670b52b2e83457d59ac796a39"))) is ValidationError.EmptyResult)
        assertTrue(chain.validate("m", field("f", formula("{a}"))) is ValidationError.EmptyResult)
    }
}
