/*
 * Registers app-wide dependencies with Hilt's singleton component and builds the network stack as
 * a chain. The OkHttp client and base URL feed Retrofit, and Retrofit generates
 * ResellNetworkAPIInterface. ResellerApiHelperImpl is exposed as ResellerApiHelper. A Room
 * database supplies NotificationStatusDao. Hilt resolves each step from the parameters of the next
 * provider, so no manual call order is needed.
 */
package co.lanritra.resell.module

import android.content.Context
import androidx.room.Room
import co.lanritra.resell.db.NotificationStatusDao
import co.lanritra.resell.db.ResellAppDatabase
import co.lanritra.resell.repository.network.ResellNetworkAPIInterface
import co.lanritra.resell.repository.network.ResellerApiHelper
import co.lanritra.resell.repository.network.ResellerApiHelperImpl
import co.lanritra.resell.utils.network.ResellNetworkInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One shared client with default timeouts; every Retrofit call goes through it and its
     * interceptor.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient() = OkHttpClient
        .Builder()
        .addInterceptor(ResellNetworkInterceptor())
        .build()

    /**
     * BASE_URL is satisfied by provideBaseUrl, the module's only String binding. Another
     * unqualified String provider would give Hilt a duplicate binding. Retrofit rejects a base URL
     * that does not end in '/'.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, BASE_URL: String): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .build()

    @Provides
    @Singleton
    fun provideResellerNetworkAPIInterface(retrofit: Retrofit): ResellNetworkAPIInterface =
        retrofit.create(ResellNetworkAPIInterface::class.java)

    @Provides
    @Singleton
    fun provideResellerApiHelper(resellerApiHelper: ResellerApiHelperImpl): ResellerApiHelper =
        resellerApiHelper

    /**
     * Unscoped, so each injection calls notificationStatusDao() again, always on the one singleton
     * database.
     */
    @Provides
    fun provideNotificationStatusDao(appDatabase: ResellAppDatabase): NotificationStatusDao = appDatabase.notificationStatusDao()

    /**
     * Scoped as a singleton so the whole app shares one Room instance for the "ResellAppDatabase"
     * file.
     */
    @Provides
    @Singleton
    fun provideResellAppDatabase(@ApplicationContext appContext: Context) = Room.databaseBuilder(
        appContext,
        ResellAppDatabase::class.java,
        "ResellAppDatabase"
    ).build()

    @Provides
    fun provideBaseUrl() = "https://api.app.example/"
}
