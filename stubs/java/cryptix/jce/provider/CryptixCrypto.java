// Stand-in for the outside library cryptix.jce.provider (Cryptix JCE provider), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package cryptix.jce.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * The JCE provider the project registers with Security.addProvider before asking for the "RC4"
 * cipher. RC4 itself is the JDK's (SunJCE "ARCFOUR"); the JDK's cipher refuses the
 * IvParameterSpec the project passes to init, so this provider offers "RC4" as a thin wrapper that
 * ignores any init parameters (RC4 has no IV) and hands all work to the JDK's ARCFOUR. Being added
 * last, it is only used when the JDK's cipher turns the init down.
 */
public final class CryptixCrypto extends Provider {
    private static final long serialVersionUID = 1L;

    public CryptixCrypto() {
        super("CryptixCrypto", "0", "Stand-in for the Cryptix JCE provider: RC4 through the JDK's ARCFOUR");
        put("Cipher.RC4", RC4.class.getName());
    }

    /** RC4 that accepts and ignores init parameters, working through the JDK's ARCFOUR cipher. */
    public static final class RC4 extends CipherSpi {
        private Cipher jdk;

        public RC4() {
        }

        private void start(int opmode, Key key) throws InvalidKeyException {
            try {
                // Cryptix runs RC4 itself, but this stub needs the SunJCE provider, and without it
                // every init fails with InvalidKeyException.
                jdk = Cipher.getInstance("ARCFOUR", "SunJCE");
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException("the JDK's ARCFOUR cipher is not available", e);
            }
            jdk.init(opmode, key);
        }

        private Cipher jdk() {
            if (jdk == null) {
                throw new IllegalStateException("cipher not initialized");
            }
            return jdk;
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            if (!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("NONE")) {
                throw new NoSuchAlgorithmException("RC4 has no mode " + mode);
            }
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!padding.equalsIgnoreCase("NoPadding")) {
                throw new NoSuchPaddingException("RC4 has no padding " + padding);
            }
        }

        @Override
        protected int engineGetBlockSize() {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return inputLen;
        }

        @Override
        protected byte[] engineGetIV() {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            start(opmode, key);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException {
            start(opmode, key);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException {
            start(opmode, key);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return jdk().update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws ShortBufferException {
            return jdk().update(input, offset, len, output, outOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws IllegalBlockSizeException, BadPaddingException {
            return jdk().doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return jdk().doFinal(input, offset, len, output, outOffset);
        }
    }
}
