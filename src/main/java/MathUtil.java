public final class MathUtil 
{
    /**
     * Rational polynomial in x², evaluated by Horner's rule; used only for small magnitudes.
     */
    private static double atanCore(double x)
    {
    	double x2, numerator, denominator;
    	
    	x2 = x*x;
    	numerator =        16.15364129822302;
    	numerator = x2*numerator + 268.42548195503974;
    	numerator = x2*numerator + 1153.029351540485;
    	numerator = x2*numerator + 1780.406316433197;
    	numerator = x2*numerator + 896.7859740366387;

    	denominator = x2 + 58.95697050844462;
    	denominator = x2*denominator + 536.2653740312153;
    	denominator = x2*denominator + 1666.7838148816338;
    	denominator = x2*denominator + 2079.33497444541;
    	denominator = x2*denominator + 896.7859740366387;
    	
    	return x*(numerator/denominator);
    }

    private static double atanReduce(double x)
    {
        // Above the upper threshold uses atan(x)=π/2−atan(1/x); between thresholds uses
        // atan(x)=π/4+atan((x−1)/(x+1)). Both keep atanCore's argument below 0.414 in magnitude;
        // atan(1) gives π/4+atanCore(0)=π/4.
        if(x<0.41421356237309503)
        {
        	return atanCore(x);
        }
        else if(x>2.414213562373095)
        {
        	return Math.PI/2 - atanCore(1/x);
        }
        else
        {
        	return Math.PI/4 + atanCore((x-1)/(x+1));
        }
    }

    public static double atan(double x)
    {
        // Odd symmetry: negative input reuses the positive path, so atanReduce only sees x≥0.
        if(x>0) return atanReduce(x);
        else return -atanReduce(-x);
    }
}
