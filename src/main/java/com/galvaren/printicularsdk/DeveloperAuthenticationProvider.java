/*
 * Gives the AWS Cognito SDK an identity id and token taken from one fixed CognitoToken, under a
 * constant developer provider name.
 */
package com.galvaren.printicularsdk;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.galvaren.printicularsdk.model.json.CognitoToken;

public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private static final String developerProvider = "login.printicular";
    private CognitoToken cognitoToken;

    public DeveloperAuthenticationProvider(String accountId, Regions region, CognitoToken cognitoToken) {

        super(accountId, cognitoToken.getPoolId(), region);
        this.cognitoToken = cognitoToken;
    }

    @Override
    public String refresh() {
        // Clearing the token and then passing the stored identity id and token to update makes
        // each refresh return the token held in cognitoToken; no new one is fetched.
        setToken(null);
        // Override the existing token
        update(cognitoToken.getIdentityId(), cognitoToken.getToken());
        return token;
    }

    @Override
    public String getIdentityId() {
        return cognitoToken.getIdentityId();
    }

    @Override
    public String getProviderName() {
        return DeveloperAuthenticationProvider.developerProvider;
    }
}
