package app.crypto;

import java.math.BigInteger;

import uf0.m1_2;
import uf0.n1_2;
import uf0.o1_2;

public class RsaKeyPairGenerator implements org.bouncycastle.crypto.c_2
{
    private static final BigInteger ONE = BigInteger.valueOf(1);

    private m1_2 params;

    /**
     * return the appropriate number of iterations for the passed in certainty.
     */
    private static int primeRounds(int pbits, int certainty)
    {
        if (pbits >= 1536)
        {
            // Larger primes need fewer rounds at the same certainty. For example, 1024 bits at
            // certainty 120 gives 5 + 9 / 2 = 9 rounds.
            return certainty <= 100 ? 3
                    : certainty <= 128 ? 4
                    : 4 + (certainty - 128 + 1) / 2;
        }
        else if (pbits >= 1024)
        {
            return certainty <= 100 ? 4
                    : certainty <= 112 ? 5
                    : 5 + (certainty - 112 + 1) / 2;
        }
        else if (pbits >= 512)
        {
            return certainty <= 80 ? 5
                    : certainty <= 100 ? 7
                    : 7 + (certainty - 100 + 1) / 2;
        }
        else
        {
            return certainty <= 80 ? 40
                    : 40 + (certainty - 80 + 1) / 2;
        }
    }

    public void d(org.bouncycastle.crypto.t __param)
    {
        this.params = (m1_2)__param;
    }

    @Override
    public org.bouncycastle.crypto.b_2 a()
    {
        int strength = params.b();
        // With strength 2048: p and q are 1024 bits, mindiffbits is 924 (above 2048 / 3 = 682),
        // and minWeight is 512. An odd strength gives p the extra bit.
        int pbitlength = (strength + 1) / 2;
        int qbitlength = strength - pbitlength;
        int mindiffbits = (strength / 2) - 100;

        if (mindiffbits < (strength / 3))
        {
            mindiffbits = strength / 3;
        }

        int minWeight = strength >> 2;

        // d lower bound is 2^(strength / 2)
        BigInteger dLowerBound = BigInteger.valueOf(2).pow(strength / 2);
        // lower bound for p * p: 2^(strength - 1)
        BigInteger squaredBound = ONE.shiftLeft(strength - 1);
        // 2^mindiffbits
        BigInteger minDiff = ONE.shiftLeft(mindiffbits);

        /*
         * generate p, prime and (p-1) relatively prime to e
         */
        org.bouncycastle.crypto.b_2 result = null;
        boolean done = false;

        while (!done)
        {
            // Read again on each outer pass, which happens after d came out too small.
            BigInteger e = params.d();
            /*
             * generate a modulus of the required length
             */
            for (;;)
            {
                BigInteger p = generatePrime(pbitlength, e, squaredBound);
                // generate another prime that is not within diffBits of first
                BigInteger q;
                BigInteger diff;
                BigInteger modulus;

                for (;;)
                {
                    q = generatePrime(qbitlength, e, squaredBound);
                    diff = q.subtract(p).abs();
                    // A q too close to p is discarded and another q is drawn against the same p.
                    if (diff.bitLength() < mindiffbits || diff.compareTo(minDiff) <= 0)
                    {
                        continue;
                    }

                    /*
                     * calculate the modulus
                     */
                    modulus = p.multiply(q);

                    if (modulus.bitLength() != strength)
                    {
                        /*
                         * if our modulus is the wrong length, keep the larger
                         * prime and generate a new q.
                         */
                        p = p.max(q);
                        continue;
                    }
                    break;
                }

                // A modulus below minWeight is dropped, and the inner loop starts over with a new
                // p.
                if (pg0.x.h(modulus) < minWeight)
                {
                    continue;
                }

                BigInteger dP;
                BigInteger dQ;
                BigInteger qInv;
                BigInteger PSub1;
                BigInteger QSub1;

                // p is always the larger of the two primes
                if (p.compareTo(q) < 0)
                {
                    BigInteger tmp = p;
                    p = q;
                    q = tmp;
                }

                PSub1 = p.subtract(ONE);
                QSub1 = q.subtract(ONE);

                // calculate the private exponent
                BigInteger d = e.modInverse((PSub1.divide(PSub1.gcd(QSub1))).multiply(QSub1));

                // Breaking here leaves done false, so the outer loop retries with fresh primes.
                if (d.compareTo(dLowerBound) <= 0)
                {
                    // start over with the public exponent
                    break;
                }

                /*
                 * calculate the CRT factors
                 */
                dP = d.remainder(PSub1);
                dQ = d.remainder(QSub1);
                qInv = th0.b_2.j(p, q);

                done = true;

                result = new org.bouncycastle.crypto.b_2(
                        new n1_2(false, modulus, e),
                        new o1_2(modulus, e, d, p, q, dP, dQ, qInv));

                break;
            }
        }
        return result;
    }

    /**
     * generate a prime with the required bit length whose square is at least
     * squaredBound and for which p mod e != 1 and gcd(p - 1, e) == 1.
     */
    protected BigInteger generatePrime(int bitLength, BigInteger publicExponent, BigInteger squaredBound)
    {
        // At most 5 * bitLength candidates are tried (5120 for 1024 bits) before giving up with an
        // exception.
        int iterations = bitLength * 5;

        for (int i = 0; i != iterations; i++)
        {
            BigInteger p = th0.b_2.g(bitLength, 1, params.a());

            // Check p mod publicExponent != 1
            if (p.mod(publicExponent).equals(ONE))
            {
                continue;
            }

            // square check for p (low bound)
            if (p.multiply(p).compareTo(squaredBound) < 0)
            {
                continue;
            }

            if (!passesPrimalityTest(p))
            {
                continue;
            }

            // Check gcd(p - 1, e) == 1
            if (publicExponent.gcd(p.subtract(ONE)).equals(ONE))
            {
                return p;
            }
        }

        throw new IllegalStateException("unable to generate prime number for RSA key");
    }

    protected boolean passesPrimalityTest(BigInteger p)
    {
        int iterations = primeRounds(p.bitLength(), params.c());

        // The small-factor screen short-circuits, so Miller-Rabin rounds run only on candidates
        // that pass it.
        return !og0.Primes.hasAnySmallFactors(p) && og0.Primes.isMRProbablePrime(p, params.a(), iterations);
    }
}
