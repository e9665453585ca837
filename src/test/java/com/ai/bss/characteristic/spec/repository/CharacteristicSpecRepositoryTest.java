/*
 * Runs in the full Spring context to check which repository lookups are served from named caches
 * and that repository writes evict those entries. Each test starts from one freshly saved spec
 * whose generated id is kept in a field. Cache contents are read directly through the
 * CacheManager, and JdbcTemplate changes rows without going through the repository.
 */
package com.ai.bss.characteristic.spec.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.CacheManager;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class CharacteristicSpecRepositoryTest {

	@Autowired
	CharacteristicSpecRepository repository;

	@Autowired
	CacheManager cacheManager;

	@Autowired
	JdbcTemplate jdbc;

	Long id;

	@BeforeEach
	void saveSpec() {
		repository.deleteAll();
		CharacteristicSpec spec = new CharacteristicSpec();
		spec.setCharSpecCode("CUSTOMER_LEVEL");
		spec.setCharSpecName("Level");
		spec.setCharSpecType("A");
		spec.setTableName("CUSTOMER");
		id = repository.save(spec).getCharSpecId();
	}

	@Test
	void lookupsAreCachedButNameIsReadEveryTime() {
		// Misses on all three lookups return null.
		assertNull(repository.findByCharSpecCode("NONE"));
		assertNull(repository.findByCharSpecId(id + 1));
		assertNull(repository.findByCharSpecIdAndCharSpecTypeIn(id, "B"));
		assertEquals(id, repository.findByCharSpecCode("CUSTOMER_LEVEL").getCharSpecId());
		assertEquals(id, repository.findByCharSpecId(id).getCharSpecId());
		assertEquals(id, repository.findByCharSpecIdAndCharSpecTypeIn(id, "A").getCharSpecId());
		assertEquals("Level", repository.findCharSpecNameById(id));
		// Plain SQL skips the repository, so any cached entries for this row survive the delete.
		jdbc.update("DELETE FROM characteristic_spec WHERE char_spec_id = ?", id);
		// The name lookup goes back to the table and now finds nothing, while the code lookup
		// below still returns the cached entity.
		assertNull(repository.findCharSpecNameById(id));
		assertEquals(id, repository.findByCharSpecCode("CUSTOMER_LEVEL").getCharSpecId());
		// The key joins id and type with an underscore, for example id 5 and type A give "5_A".
		assertNotNull(cacheManager.getCache("AssetCharacteristicSpec").get(id + "_A"));
	}

	@Test
	void listLookups() {
		// Table "CUSTOMER" and code "LEVEL" give the list key "CUSTOMER_LEVEL", so the empty
		// result is what the check below finds cached.
		assertEquals(List.of(), repository.findCharacteristicSpecByTableNameAndCharSpecCode("CUSTOMER", "LEVEL"));
		assertEquals(id, repository.findByCharSpecCode("CUSTOMER_LEVEL").getCharSpecId());
		assertNotNull(cacheManager.getCache("CharacteristicSpecList").get("CUSTOMER_LEVEL"));
		assertEquals(1, repository.findCharacteristicSpecByTableNameAndCharSpecCode("CUSTOMER", "CUSTOMER_LEVEL").size());
		assertEquals(1, repository.findAll((root, query, builder) -> builder.equal(root.get("charSpecType"), "A")).size());
	}

	@Test
	void writesClearTheCaches() {
		CharacteristicSpec spec = repository.findByCharSpecId(id);
		clearsCaches(() -> repository.save(spec));
		clearsCaches(() -> repository.saveAll(List.of(spec)));
		clearsCaches(() -> repository.deleteById(id));
		assertNull(repository.findByCharSpecId(id));
		repository.deleteById(id);
	}

	/**
	 * Fills the three caches through lookups, runs the write, then checks that each entry is gone.
	 */
	private void clearsCaches(Runnable write) {
		repository.findByCharSpecCode("CUSTOMER_LEVEL");
		repository.findByCharSpecIdAndCharSpecTypeIn(id, "A");
		repository.findCharacteristicSpecByTableNameAndCharSpecCode("CUSTOMER", "CUSTOMER_LEVEL");
		write.run();
		assertNull(cacheManager.getCache("CharacteristicSpec").get("CUSTOMER_LEVEL"));
		assertNull(cacheManager.getCache("AssetCharacteristicSpec").get(id + "_A"));
		assertNull(cacheManager.getCache("CharacteristicSpecList").get("CUSTOMER_CUSTOMER_LEVEL"));
	}
}
