/*
 * A key store check that treats the key as tampered when its reported security level is -1, 1 or
 * 2. Its enabled status comes straight from the inherited getStatus.
 */
package app.security.checks;

import com.aheaditec.talsec.security.SecurityCheckException;

import java.security.KeyStore;

public class SecurityLevelCheck extends KeyStoreCheck {

    public SecurityLevelCheck(
            SecretKeyHandler.SecretKeyConfig secretKeyConfig,
            KeyStore keyStore
    ) {
        super(secretKeyConfig, keyStore);
    }

    @Override
    public boolean isTampered() throws SecurityCheckException {
        int securityLevel = super.getSecurityInfo().getSecurityLevel();
        // Any other level, such as 0 or 3, counts as not tampered.
        return securityLevel == -1 || securityLevel == 1 || securityLevel == 2;
    }

    @Override
    public boolean isEnabled() throws SecurityCheckException {
        return getStatus();
    }
}
